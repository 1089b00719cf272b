/*
 * Holds the app's fixed colors as opaque ARGB constants in 0xAARRGGBB form with alpha FF, and
 * Theme.kt maps most of them into Material color roles.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Brand palette
val PrimaryBlue = Color(0xFF1455FE)
val PrimaryBlueVariant = Color(0xFF0C3ECC)
val SecondaryTeal = Color(0xFF00897B)
val TertiaryIndigo = Color(0xFF4F46E5)

val BackgroundLight = Color(0xFFF8FAFD)
val SurfaceLight = Color(0xFFFFFFFF)

val SurfaceVariantLight = Color(0xFFEEF3FC)
val OnPrimaryLight = Color(0xFFFFFFFF) // Clear white text
val OnSurfaceLight = Color(0xFF0F172A)
val OnSurfaceVariantLight = Color(0xFF475569) // Slate subtext
val OutlineLight = Color(0xFFD6E0EE) // Soft faint borders

/**
 * No scheme role takes these greens or UpiOrange, so colorScheme never returns them.
 */
val RupeeGreen = Color(0xFF16A34A)
val RupeeGreenLight = Color(0xFFDCFCE7)

val UpiOrange = Color(0xFFFF6D00)
val ErrorRed = Color(0xFFDC2626)
val ErrorContainer = Color(0xFFFEE2E2)
