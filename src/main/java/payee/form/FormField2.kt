/*
 * Models each kind of field a payee form can show as a closed set of immutable variants, so
 * callers can branch exhaustively over Text, Address, Label, Select and Toggle. Every variant
 * carries a key, a test key, a label, an optional error and a sort index, plus its own input
 * state.
 */
package payee.form

import app.toggle.ToggleItem
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

sealed class FormField2 {
    /**
     * Declared in the sealed base rather than in any constructor, so it is left out of each
     * variant's equals, hashCode and copy, and a copied field starts again at 2.
     */
    var columns = 2
    abstract val bvUniqueKey: String
    abstract val testKey: String
    abstract val label: String
    abstract val error: String?
    abstract val sortIndex: Int

    data class Text(
        override val bvUniqueKey: String,
        override val testKey: String,
        override val label: String,
        override val error: String?,
        override val sortIndex: Int,
        val inputValue: String?
    ) : FormField2()

    data class Address(
        override val bvUniqueKey: String,
        override val testKey: String,
        override val label: String,
        override val error: String?,
        override val sortIndex: Int,
        val inputValue: String?,
        val countryCode: String
    ) : FormField2()

    data class Label(
        override val bvUniqueKey: String,
        override val testKey: String,
        override val label: String,
        override val sortIndex: Int
    ) : FormField2() {
        /**
         * A label takes no input, so its error is always null, and this body property is also
         * outside equals and copy.
         */
        override val error = null
    }

    /**
     * selectedItem is nullable, so a select can exist with no item chosen.
     */
    data class Select(
        override val bvUniqueKey: String,
        override val testKey: String,
        override val label: String,
        override val error: String?,
        override val sortIndex: Int,
        val items: List<BottomSheetItem>,
        val selectedItem: BottomSheetItem?
    ) : FormField2()

    data class Toggle(
        override val bvUniqueKey: String,
        override val testKey: String,
        override val label: String,
        override val error: String?,
        override val sortIndex: Int,
        val toggleItemA: ToggleItem,
        val toggleItemB: ToggleItem,
        val selected: Int,
        val isEnabled: Boolean
    ) : FormField2()
}
