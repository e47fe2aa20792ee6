/*
 * Pairs a chapter number with its list of image strings.
 */
package com.cyvilix.mangawave.ui.main

data class DownChapter(val chapter: Number, val images: List<String>)
