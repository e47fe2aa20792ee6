package com.cyvilix.mangawave.ui.admins

import java.io.File

class FileNameComparator : Comparator<File> {
    /**
     * Plain lexicographic order, so "10.jpg" sorts before "2.jpg".
     */
    override fun compare(file1: File, file2: File): Int {
        // Compare file names ignoring case to avoid sorting issues due to case differences
        return file1.name.lowercase().compareTo(file2.name.lowercase())
    }
}
