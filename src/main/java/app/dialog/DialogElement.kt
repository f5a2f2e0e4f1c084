/*
 * Marker types that name the parts of a dialog, each carrying a Modifier, used in ordered lists
 * such as componentOrder.
 */
package app.dialog

import androidx.compose.ui.Modifier

sealed class DialogElement(private val baseModifier: Modifier) {

    abstract val modifier: Modifier

    /**
     * As a data class, equality compares the modifier, so two Title() instances built with the
     * default Modifier are equal.
     */
    data class Title(override val modifier: Modifier = Modifier) : DialogElement(modifier)

    data class Subtitle(override val modifier: Modifier = Modifier) : DialogElement(modifier)

    data class Icon(override val modifier: Modifier = Modifier) : DialogElement(modifier)

    data class PositiveButton(override val modifier: Modifier = Modifier) : DialogElement(modifier)

    data class NegativeButton(override val modifier: Modifier = Modifier) : DialogElement(modifier)

    data class CustomView(override val modifier: Modifier = Modifier) : DialogElement(modifier)

    data class Loader(override val modifier: Modifier = Modifier) : DialogElement(modifier)
}
