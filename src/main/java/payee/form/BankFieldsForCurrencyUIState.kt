/*
 * Describes one currency's selectable entry and its bank detail fields, where any field entry may
 * be null.
 */
package payee.form

import androidx.compose.ui.graphics.Color
import payee.form.FormField2 as BankDetailsFieldUIState

data class BankFieldsForCurrencyUIState(
    val testKey: String,
    val currencyDisplayName: String,
    val currencyItemColor: Color,
    val isSelected: Boolean,
    val fields: List<BankDetailsFieldUIState?>,
    val isEnabled: Boolean
)
