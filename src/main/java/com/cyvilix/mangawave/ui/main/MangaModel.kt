package com.cyvilix.mangawave.ui.main

/**
 * Created by ShowMangaActivity and MangaInfoFragment; the work itself is held by Wh.
 */
class MangaModel
