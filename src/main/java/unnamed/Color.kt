/*
 * Compose colours: a container and a main background per prefix.
 */
package unnamed

import androidx.compose.ui.graphics.Color

val lContainer = Color(0xFFD6E3FF)
val lMainBg = Color(0xFF1A1C1E)

val dContainer = Color(0xFF1F2F47)
val dMainBg = Color(0xFFE3E2E6)
