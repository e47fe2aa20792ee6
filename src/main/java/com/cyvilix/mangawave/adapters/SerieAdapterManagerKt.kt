/*
 * Builds a SerieAdapterManager for this RecyclerView from the optional callback, configs and
 * builder block, then initializes it so the adapter and layout manager are attached before it is
 * returned.
 */
@file:JvmName("SerieAdapterManagerKt")

package com.cyvilix.mangawave.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setupSeriesAdapter(
    context: Context,
    onLoadMore: (() -> Unit)? = null,
    configs: AdapterConfigs? = null,
    configure: (SerieAdapterManager.Builder.() -> Unit)? = null
): SerieAdapterManager {
    val builder = SerieAdapterManager.Builder(context, this)

    if (onLoadMore != null) {
        builder.withLoadMore(onLoadMore)
    }

    if (configs != null) {
        builder.withConfigs(configs)
    }

    // Runs after the callback and configs are set, so the block can replace them.
    if (configure != null) {
        configure.invoke(builder)
    }

    val manager = builder.build()
    manager.initialize()
    return manager
}
