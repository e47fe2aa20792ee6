package com.cyvilix.mangawave.ui.chapterreader

/**
 * One page of a downloaded chapter: the absolute path of its local image file.
 */
class ImagesModel {
    var imagesLink: String? = null
}
