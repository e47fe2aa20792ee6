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

// Orders page files by name with digit runs compared as numbers, so "2.jpg" comes before "10.jpg"
object PageNameComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        val partsA = Regex("\\d+|\\D+").findAll(a.name).map { it.value }.toList()
        val partsB = Regex("\\d+|\\D+").findAll(b.name).map { it.value }.toList()
        for (i in 0 until minOf(partsA.size, partsB.size)) {
            val x = partsA[i]
            val y = partsB[i]
            val cmp = if (x[0] in '0'..'9' && y[0] in '0'..'9') x.toBigInteger().compareTo(y.toBigInteger()) else x.compareTo(y)
            if (cmp != 0) return cmp
        }
        val sizeCmp = partsA.size.compareTo(partsB.size)
        return if (sizeCmp != 0) sizeCmp else a.name.compareTo(b.name)
    }
}
