/*
 * Immutable pair of a libString value and a title.
 */
package com.cyvilix.mangawave.ui.lists

data class TabItem(val libString: String, val title: String)
