package app.billpay.nav

import androidx.compose.material.ModalBottomSheetValue
import app.bills2.BillEntity
import app.core.common.AsyncState
import app.payee.selector.PayeeSelectorItem
import app.ui.base.PresenterContract
import app.ui.selector.SelectorMode
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.StateFlow

/**
 * The send-payment flow page's presenter: the nested page to show, the sheet, the app bar and the
 * load state.
 */
interface ResultView : PresenterContract {
    val bills: StateFlow<SelectorMode>
    val page: StateFlow<Page?>
    val summary: StateFlow<AppBarUiState>
    val errors: StateFlow<AsyncState<Unit>>

    fun onBackPressed()
    fun onDismiss()
    fun onPayeeSelected(item: PayeeSelectorItem)
    fun onBillSelected(billEntity: BillEntity)
    fun onAddPayeeClicked()
    fun onAddBillClicked()
    fun onNavigateBack()
    fun onCloseClick()
    fun onVisibilityChanged(value: ModalBottomSheetValue)
}
