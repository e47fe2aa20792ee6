/*
 * Groups five shared string constants, each value an uppercase label.
 */
package com.cyvilix.mangawave

object CONFIG {
    const val LIST = "LIST"
    const val GRID = "GRID"
    const val FLEX = "FLEX"
    const val GRID_AUTO = "AUTO"
    const val MANUAL = "MANUAL"
}
