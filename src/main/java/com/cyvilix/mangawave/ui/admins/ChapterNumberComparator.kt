package com.cyvilix.mangawave.ui.admins

import java.io.File

// Custom comparator to sort chapters by their chapter number
class ChapterNumberComparator : Comparator<Pair<String, List<File>>> {
    override fun compare(o1: Pair<String, List<File>>, o2: Pair<String, List<File>>): Int {
        // Extract and compare the chapter numbers as integers
        val num1 = o1.first.toIntOrNull() ?: Int.MAX_VALUE
        // Non-integer names such as "1.5" become Int.MAX_VALUE, so they sort last and tie with
        // each other.
        val num2 = o2.first.toIntOrNull() ?: Int.MAX_VALUE
        return num1.compareTo(num2)
    }
}
