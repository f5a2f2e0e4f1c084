/*
 * Copies slots of one ColorTokens into named colors once, at construction, so a changed palette
 * needs a new BrandingColors. Many names share a slot: primary backs icons, selection, progress
 * and the submit and next buttons; outline backs borders, tracks and unselected items; surface
 * backs button, option and back-button backgrounds.
 */
package ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The colors the chat screens read from the branding, each taken from one palette slot.
 */
class BrandingColors(tokens: ColorTokens) {
    val background: Color = tokens.background
    val onBackground: Color = tokens.onBackground
    val surface: Color = tokens.surface
    val onSurface: Color = tokens.onSurface
    val primary: Color = tokens.primary
    val onPrimary: Color = tokens.onPrimary
    val secondary: Color = tokens.secondary
    /**
     * ColorTokens has no onSecondary slot, so this takes onPrimary, as toMaterialColors does.
     */
    val onSecondary: Color = tokens.onPrimary
    val error: Color = tokens.error
    val text: Color = tokens.onSurface
    val accent: Color = tokens.accent
    val border: Color = tokens.outline
    val iconColor: Color = tokens.primary
    val icon: Color = tokens.primary
    val buttonBackground: Color = tokens.surface
    val buttonContent: Color = tokens.primary
    val buttonBorder: Color = tokens.outline
    val optionBackground: Color = tokens.surface
    val optionText: Color = tokens.onSurface
    val selected: Color = tokens.primary
    val selectedItem: Color = tokens.primary
    val unselectedItem: Color = tokens.outline
    val formBackground: Color = tokens.background
    val backButtonContainer: Color = tokens.surface
    val backButtonContent: Color = tokens.primary
    val progress: Color = tokens.primary
    val loadingTint: Color = tokens.outline
    val progressTrack: Color = tokens.outline
    val progressIndicator: Color = tokens.primary
    val progressIndicatorTrack: Color = tokens.outline
    val submitButtonContainer: Color = tokens.primary
    val submitButtonContent: Color = tokens.onPrimary
    val nextButtonContainer: Color = tokens.primary
    val nextButtonContent: Color = tokens.onPrimary

    /**
     * These return the properties above, so primaryTextColor is onSurface and secondaryTextColor
     * is onBackground.
     */
    fun backgroundColor(): Color = background
    fun primaryTextColor(): Color = text
    fun secondaryTextColor(): Color = onBackground
    fun borderColor(): Color = border
    fun surfaceColor(): Color = surface
    fun accentColor(): Color = accent
}
