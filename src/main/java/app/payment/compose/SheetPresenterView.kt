package app.payment.compose

import app.account2.AccountSettingsView
import app.core.common.AsyncState
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import payee.form.PayeeFirstInfoState
import place.Address

/**
 * Payee details form: primaryEvents carries the dynamic fields, secondaryEvents the country code,
 * tertiaryEvents whether a submit is running, quaternaryEvents whether the address is incomplete,
 * and stateEvents the details to publish.
 */
interface SheetPresenterView : DataCallback {
    val primaryEvents: Flow<AsyncState<List<DynamicFieldState>>>

    val secondaryEvents: Flow<String>

    val tertiaryEvents: Flow<Boolean>

    val quaternaryEvents: Flow<Boolean>

    val stateEvents: SharedFlow<PayeeFirstInfoState>

    fun showSelection(sharedViewModel: AccountSettingsView, recipientName: String?)

    fun showPrompt(bvPlace: Address.BVPlace)

    fun showConfirmation(bvUniqueKey: String, id: String, value: String)

    fun showMessage(bvUniqueKey: String, text: String)

    fun hideSheet()
}
