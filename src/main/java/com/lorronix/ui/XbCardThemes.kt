/*
 * Holds eight fixed card themes, each a three-color linear gradient paired with a translucent
 * glow, built once when the object is first accessed. Lower-case alias getters hand back the same
 * instances as the upper-case properties. Callers that rotate through cards go through at, which
 * wraps an index into the fixed order of menuCycle.
 */
package com.lorronix.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Eight-theme rotation for menu and set cards (deep gradient + matching translucent glow). */
object XbCardThemes {
    /**
     * Each glow color reuses the gradient's middle color with its alpha byte set to 0x66, so
     * changing a middle color means changing the glow to match.
     */
    val Purple = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFF5B21B6), Color(0xFF9333EA), Color(0xFFDB2777)),
        ),
        glowColor = Color(0x669333EA),
    )

    val Blue = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFF1D4ED8), Color(0xFF3B82F6), Color(0xFF60A5FA)),
        ),
        glowColor = Color(0x663B82F6),
    )

    val Teal = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFF0F766E), Color(0xFF14B8A6), Color(0xFF5EEAD4)),
        ),
        glowColor = Color(0x6614B8A6),
    )

    val Green = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFF15803D), Color(0xFF22C55E), Color(0xFF86EFAC)),
        ),
        glowColor = Color(0x6622C55E),
    )

    val Orange = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFFC2410C), Color(0xFFF97316), Color(0xFFFBBF24)),
        ),
        glowColor = Color(0x66F97316),
    )

    val Pink = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFFBE185D), Color(0xFFEC4899), Color(0xFFF472B6)),
        ),
        glowColor = Color(0x66EC4899),
    )

    val Cyan = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFF0369A1), Color(0xFF0EA5E9), Color(0xFF67E8F9)),
        ),
        glowColor = Color(0x660EA5E9),
    )

    val Indigo = GradientCardTheme(
        gradient = Brush.linearGradient(
            listOf(Color(0xFF3730A3), Color(0xFF6366F1), Color(0xFFA5B4FC)),
        ),
        glowColor = Color(0x666366F1),
    )

    // Lower-case aliases, as the feature screens spell them. Each needs its own JVM getter name:
    // the default one (getPurple...) is already taken by the upper-case property.
    @get:JvmName("purpleAlias") val purple: GradientCardTheme get() = Purple
    /**
     * Each alias getter returns the stored theme itself, so an alias and its upper-case name are
     * the same object and share one Brush.
     */
    @get:JvmName("blueAlias") val blue: GradientCardTheme get() = Blue
    @get:JvmName("tealAlias") val teal: GradientCardTheme get() = Teal
    @get:JvmName("greenAlias") val green: GradientCardTheme get() = Green
    @get:JvmName("orangeAlias") val orange: GradientCardTheme get() = Orange
    @get:JvmName("pinkAlias") val pink: GradientCardTheme get() = Pink
    @get:JvmName("cyanAlias") val cyan: GradientCardTheme get() = Cyan
    @get:JvmName("indigoAlias") val indigo: GradientCardTheme get() = Indigo

    /**
     * This order, not the declaration order above, decides the rotation: index 0 is Blue and
     * Purple comes sixth.
     */
    val menuCycle = listOf(Blue, Teal, Green, Pink, Orange, Purple, Cyan, Indigo)

    /**
     * Wraps by remainder, for example at(10) gives 10 % 8 = 2, which is Green; a negative index
     * leaves a negative remainder, and the list lookup then throws.
     */
    fun at(index: Int): GradientCardTheme = menuCycle[index % menuCycle.size]
}
