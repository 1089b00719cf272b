/*
 * Wraps content in MaterialTheme with one fixed light color scheme built from the Color.kt
 * constants and the package's Typography, and never picks a dark or dynamic scheme.
 */
package com.example.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

// Light-only scheme; the app does not switch to a dark palette
private val LightColorScheme: ColorScheme = lightColorScheme(
    primary = PrimaryBlue,
    onPrimary = OnPrimaryLight,
    primaryContainer = SurfaceVariantLight,
    secondary = SecondaryTeal,
    tertiary = TertiaryIndigo,
    background = BackgroundLight,
    surface = SurfaceLight,
    onSurface = OnSurfaceLight,
    surfaceVariant = SurfaceVariantLight,
    onSurfaceVariant = OnSurfaceVariantLight,
    error = ErrorRed,
    errorContainer = ErrorContainer,
    outline = OutlineLight
)

@Composable
fun AntifyPayTheme(
    content: @Composable () -> Unit
) {
    // Roles left unset in LightColorScheme, such as onBackground or secondaryContainer, keep the
    // lightColorScheme defaults.
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = Typography,
        content = content
    )
}
