package unnamed

import androidx.compose.ui.graphics.Color

/** The app's accent red (logo, buttons, progress). */
val AccentColor = Color(0xFFE50914)
