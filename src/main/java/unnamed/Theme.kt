/*
 * Wraps content in a Material 3 theme whose light and dark schemes override only primaryContainer
 * and onBackground, leaving every other color at the library defaults.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LightColorScheme = lightColorScheme(
    primaryContainer = lContainer,
    onBackground = lMainBg
    )

private val DarkColorScheme = darkColorScheme(
    primaryContainer = dContainer,
    onBackground = dMainBg
    )

/**
 * darkTheme defaults to the system setting, so callers pass it only to force one mode.
 */
@Composable
fun MyAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        content = content
    )
}
