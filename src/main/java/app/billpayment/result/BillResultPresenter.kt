/*
 * Connects a bill-payment result screen to its ResultViewModel. It exposes the view model's flows
 * as the ResultView state and turns user events into view model calls or router navigation. The
 * screen state becomes a Page, and actions with no page are dropped. At init it watches the saved
 * state for a handed-back bill slug and loads it.
 */
package app.billpayment.result

import app.billpay.nav.BillPayActions
import app.billpay.nav.ResultView
import app.billpay.nav.ResultViewModel
import app.bills2.BillEntity
import app.payee.selector.PayeeSelectorItem
import androidx.compose.material.ModalBottomSheetValue
import app.ui.base.BasePresenter
import app.ui.selector.PaymentAction
import app.ui.selector.SelectorMode
import androidx.lifecycle.SavedStateHandle
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal class BillResultPresenter(
    uiScope: CoroutineScope,
    viewModel: ResultViewModel,
    resultSavedStateHandle: SavedStateHandle,
    private val router: BillPayActions
) : BasePresenter<ResultViewModel>(uiScope, viewModel), ResultView {

    override val bills: StateFlow<SelectorMode> = viewModel.sheetState

    /**
     * Only Create, EditInternational and EditDomestic give a page. Other actions map to null and
     * are filtered out, so page keeps its last value. It starts as null, and upstream collection
     * stops 5 seconds after the last subscriber leaves.
     */
    override val page = viewModel.screenState.map{
        mapToPage(it)
    }.filter {
        it != null
    }.stateIn(uiScope, SharingStarted.WhileSubscribed(5000), null)

    override val summary = viewModel.pageDataState

    override val errors = viewModel.submitState

    init {
        // A bill slug handed back through the saved state is forwarded once, then cleared.
        resultSavedStateHandle.getStateFlow("resultBillSlug", "").filter { it.isNotEmpty() }.onEach {
            resultSavedStateHandle.remove<String>("resultBillSlug")
            viewModel.loadBill(it)
        }.launchIn(uiScope)
    }

    private fun mapToPage(action: PaymentAction?): Page? = when (action) {
        is PaymentAction.Create -> Page.SendPayment.Details
        is PaymentAction.EditInternational -> Page.SendPayment.International.EditPayment
        is PaymentAction.EditDomestic -> Page.SendPayment.Domestic.ConfirmPayment
        else -> null
    }

    /**
     * The sheet is hidden before navigating back, so leaving the screen does not leave it open in
     * the view model.
     */
    override fun onBackPressed() {
        viewModel.hideSheet()
        router.goBack()
    }

    override fun onDismiss() {
        viewModel.hideSheet()
    }

    override fun onPayeeSelected(item: PayeeSelectorItem) {
        viewModel.onPayeeSlugSelected(item.id)
    }

    /**
     * The sheet closes first, then the chosen bill is passed on.
     */
    override fun onBillSelected(billEntity: BillEntity) {
        viewModel.hideSheet()
        viewModel.onBillSelected(billEntity)
    }

    override fun onAddPayeeClicked() {
        router.addPayee()
    }

    override fun onAddBillClicked() {
        router.showBillDetails()
    }

    override fun onNavigateBack() {
        router.goBack()
    }

    override fun onCloseClick() {
        viewModel.hideSheet()
        router.goBack()
    }

    /**
     * Only the Hidden value updates the view model, so swiping the sheet away acts like onDismiss.
     * Expanded and half-expanded values are ignored.
     */
    override fun onVisibilityChanged(value: ModalBottomSheetValue) {
        if (value == ModalBottomSheetValue.Hidden) {
            viewModel.hideSheet()
        }
    }
}
