package com.cyvilix.mangawave

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Top-level vals are created once, so every caller shares one lambda instead of building a new one
 * per composition.
 */
internal val lambda1: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.Black)
}

internal val lambda2: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = "Logout", tint = Color.Black)
}

/**
 * The RowScope receiver means these fit only slots whose content runs in a Row.
 */
internal val lambda3: @Composable (RowScope.() -> Unit) = {
    Text("تعديل الحساب", color = Color.White)
}

internal val lambda4: @Composable (RowScope.() -> Unit) = {
    Text("العضويات", color = Color.White)
}

internal val lambda5: @Composable (RowScope.() -> Unit) = {
    Text("الانضمام لفريق", color = Color.White)
}

internal val lambda6: @Composable (RowScope.() -> Unit) = {
    Text("انشاء فريق", color = Color.White)
}
