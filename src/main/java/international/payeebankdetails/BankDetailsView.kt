/*
 * Defines the contract between the bank-details page and its presenter. The page reads currency
 * data and errors from two state flows and reports user actions back through callbacks that each
 * take a currency key.
 */
package international.payeebankdetails

import app.core.common.AsyncState
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow
import payee.form.CurrenciesUIState as CurrenciesState
import payee.form.FormField2.Select as SelectField
import payee.form.FormField2.Text as TextField

interface BankDetailsView : PresenterContract {

    val currencies: StateFlow<AsyncState<CurrenciesState?>>
    /**
     * Both flows wrap a nullable payload in AsyncState, so a reader must handle the AsyncState
     * wrapper and a null payload as separate cases.
     */
    val errors: StateFlow<AsyncState<Map<String, Map<String, String?>>?>>

    fun onDismiss()
    fun onCurrencyToggled(currencyKey: String, isSelected: Boolean)
    fun onFieldFocusChanged(currencyKey: String, field: TextField, hasFocus: Boolean)
    fun onTextChanged(currencyKey: String, field: TextField, cursorJumpByOne: Boolean, input: String)
    fun onItemSelected(currencyKey: String, field: SelectField, item: BottomSheetItem)
}
