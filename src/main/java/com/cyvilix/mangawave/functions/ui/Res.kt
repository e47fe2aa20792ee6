/*
 * Reply from the report endpoint; its message is shown in the snackbar.
 */
package com.cyvilix.mangawave.functions.ui

data class Res(
    val success: Boolean = false,
    val message: String = "فشل"
)
