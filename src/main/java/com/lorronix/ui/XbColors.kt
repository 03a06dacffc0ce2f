package com.lorronix.ui

import androidx.compose.ui.graphics.Color

/** Core UI palette — use for backgrounds, surfaces, borders, and body text. */
object XbColors {
    val Background = Color(0xFF0A0A0A)
    /**
     * Surfaces step lighter from Background to Surface to SurfaceElevated, so raised layers stand
     * apart on the near-black base.
     */
    val Surface = Color(0xFF16120E)
    val SurfaceElevated = Color(0xFF221C16)
    val Border = Color(0xFF4A3F32)
    val GoldBright = Color(0xFFE8C547)
    val GoldDeep = Color(0xFFBFA055)
    val TextPrimary = Color(0xFFF5F0E8)
    val TextSecondary = Color(0xFF9E958A)
    val Error = Color(0xFFFF8A80)
    val Success = Color(0xFF8BC34A)
    /**
     * Near-black brown, dark enough to read on the pale GoldButton stops.
     */
    val ButtonText = Color(0xFF3D2E00)

    // Lower-case aliases, as the feature screens spell them. Each needs its own JVM getter name:
    // the default one (getSurface...) is already taken by the upper-case property.
    @get:JvmName("surfaceAlias") val surface: Color get() = Surface
    @get:JvmName("surfaceElevatedAlias") val surfaceElevated: Color get() = SurfaceElevated
    @get:JvmName("borderAlias") val border: Color get() = Border
    @get:JvmName("goldBrightAlias") val goldBright: Color get() = GoldBright
    @get:JvmName("goldDeepAlias") val goldDeep: Color get() = GoldDeep
    @get:JvmName("textPrimaryAlias") val textPrimary: Color get() = TextPrimary
    @get:JvmName("textSecondaryAlias") val textSecondary: Color get() = TextSecondary
    @get:JvmName("errorAlias") val error: Color get() = Error
    @get:JvmName("successAlias") val success: Color get() = Success
    @get:JvmName("buttonTextAlias") val buttonText: Color get() = ButtonText
}
