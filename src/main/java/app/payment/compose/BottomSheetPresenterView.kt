/*
 * Bottom sheets over form fields: a dismiss flag and the fields' load state as StateFlows, a sheet
 * per field kind (toggle, text, select, address) with its current value, loading and dismissal.
 */
package app.payment.compose

import app.core.common.AsyncState
import app.toggle.ToggleItem
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow
import payee.form.FormField2
import place.Address

interface BottomSheetPresenterView : PresenterContract {

    val dismissEvents: StateFlow<Boolean>

    val navigationEvents: StateFlow<AsyncState<List<FormField2>>>

    fun showOptionSheet(field: FormField2.Toggle, selectedItem: ToggleItem)

    fun showTextInput(field: FormField2.Text, currentValue: String)

    fun showItemDetails(field: FormField2.Select, item: BottomSheetItem)

    fun showLoading()

    fun showFirstPrompt(field: FormField2.Address, place: Address.BVPlace)

    /**
     * The place may be null here, unlike in the first prompt.
     */
    fun showSecondPrompt(field: FormField2.Address, place: Address.BVPlace?)

    fun dismissSheet()
}
