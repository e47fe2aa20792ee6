/*
 * Keeps reusable composable lambdas as top-level values, so callers can pass the same instance
 * into slot parameters instead of writing new lambdas. Two draw black Material icons and four show
 * white text labels.
 */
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
 * The contentDescription is what accessibility services read aloud, since the icon shows no text.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.Black)
}

internal val logoutIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = "Logout", tint = Color.Black)
}

/**
 * The RowScope receiver lets this lambda fill slots typed as row content, such as a Material3
 * Button's content parameter.
 */
internal val editAccountLabel: @Composable (RowScope.() -> Unit) = {
    Text("تعديل الحساب", color = Color.White)
}

internal val membershipsLabel: @Composable (RowScope.() -> Unit) = {
    Text("العضويات", color = Color.White)
}

internal val joinTeamLabel: @Composable (RowScope.() -> Unit) = {
    Text("الانضمام لفريق", color = Color.White)
}

internal val createTeamLabel: @Composable (RowScope.() -> Unit) = {
    Text("انشاء فريق", color = Color.White)
}
