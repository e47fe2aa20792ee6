/*
 * Holds optional settings for SerieAdapter; hasCount is false unless set.
 */
package com.cyvilix.mangawave.adapters

data class AdapterConfigs(
    val hasCount: Boolean = false
)
