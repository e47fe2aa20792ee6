package com.cyvilix.mangawave.ui.gallery

import java.time.LocalDate

/**
 * Filter choices of the gallery. STATUS and TYPE map the chip label to the value sent to
 * series/list/filter; status codes follow FunctionsFirst.convertStatus.
 */
object C {
    val STATUS: Map<String, String> = linkedMapOf(
        "مستمر" to "0",
        "منتهي" to "1",
        "متوقف" to "2"
    )

    val TYPE: Map<String, String> = linkedMapOf(
        "مانجا" to "manga",
        "مانهوا" to "manhwa",
        "مانها" to "manhua"
    )

    val GENRES: List<String> = listOf(
        "اكشن", "خيال", "تجسيد",
        "شوجو", "خيال علمي", "سحر", "فنون قتاية", "ايسيكاي",
        "شونين", "وحوش", "رياضي", "مدرسي", "دراما", "نظام",
        "مغامرة", "رومانسي", "خارق للطبيعة", "رعب", "غموض", "اثارة"
    )

    // Newest first, down to 1998.
    val years: List<String> = (LocalDate.now().year downTo 1998).map { it.toString() }

    // Minimum number of chapters, sent as contentSize.
    val SIZES: List<Pair<String, Int>> = listOf(
        "+10" to 10,
        "+50" to 50,
        "+100" to 100,
        "+200" to 200
    )
}
