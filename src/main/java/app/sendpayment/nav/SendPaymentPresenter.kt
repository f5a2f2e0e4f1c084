package app.sendpayment.nav

import android.content.Context
import app.billpay.nav.ResultViewModel
import app.core.common.isLoading
import app.ui.base.BasePresenter
import app.ui.selector.PayeeSelectionState
import app.util.formatUsDate
import app.widgets.SelectorState
import app.widgets.bill.BillItemState
import app.widgets.button.ButtonState
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * The details step around the payment form: the payee picker, the bill, and the button that
 * submits the form to the flow.
 */
class SendPaymentPresenter(
    uiScope: CoroutineScope,
    viewModel: PayeeSelectionContract,
    private val router: PaymentNavigator,
    private val context: Context,
    private val sharedViewModel: ResultViewModel,
) : BasePresenter<PayeeSelectionContract>(uiScope, viewModel) {

    val detailsState: StateFlow<SelectorState> = sharedViewModel.payeeLookupState
        .map(::payeeSelector)
        .stateIn(uiScope, SharingStarted.Eagerly, payeeSelector(sharedViewModel.payeeLookupState.value))

    val isLoading: StateFlow<Boolean> = sharedViewModel.effectState
        .map { it.isLoading() }
        .stateIn(uiScope, SharingStarted.Eagerly, false)

    /**
     * The picker's error text: set when the form is submitted with no payee.
     */
    val selectedName = MutableStateFlow<String?>(null)

    /**
     * With bill upload on, a payment with no bill offers the unpaid bills to pick from.
     */
    val selectedBill: StateFlow<BillItemState?> = combine(viewModel.loading, sharedViewModel.billState) { billsOn, bill ->
        bill?.let {
            BillItemState.Selected(
                it.billEntity.slug,
                it.billPreviewUrl,
                context.getString(R.string.label_due, it.billEntity.billDueDate.formatUsDate()),
            )
        } ?: BillItemState.Unselected.takeIf { billsOn }
    }
        .stateIn(uiScope, SharingStarted.Eagerly, null)

    val submitState: StateFlow<ButtonState> = sharedViewModel.submitState
        .map { if (it.isLoading()) ButtonState.LoadingState else ButtonState.IdleState }
        .stateIn(uiScope, SharingStarted.Eagerly, ButtonState.IdleState)

    init {
        // An international payee gets the international form in place of the domestic one.
        sharedViewModel.payeeLookupState
            .filter { it.selectedPayee?.isInternationalPayment == true }
            .onEach { router.openInternationalDetails() }
            .launchIn(uiScope)
        sharedViewModel.payeeLookupState
            .filter { it.isSelected }
            .onEach { selectedName.value = null }
            .launchIn(uiScope)
    }

    private fun payeeSelector(state: PayeeSelectionState): SelectorState {
        val payee = state.selectedPayee
            ?: return SelectorState.Selection.SelectableState(context.getString(R.string.send_payment_choose_account_description))
        val item = BottomSheetItem(id = payee.slug.orEmpty(), title = payee.name.orEmpty(), subTitle = payee.addressLine)
        // A payee fixed by the route cannot be changed here.
        return if (state is PayeeSelectionState.SelectedImmutable) {
            SelectorState.NoSelection.SingleItemState(item)
        } else {
            SelectorState.Selection.SelectedState(item)
        }
    }

    fun onAccountPickerClicked() {
        sharedViewModel.showPayeeSelector()
    }

    fun onSelectBillClicked() {
        sharedViewModel.showUnpaidBillsSelector()
    }

    fun onBillDetailsClicked(bill: BillItemState.Selected) {
        router.openBillDetails(bill.billId)
    }

    fun onBillImageClicked(imageUrl: String) {
        router.openImagePreview(imageUrl)
    }

    fun onLoadingDialogDismissed() {
        router.goBack()
    }

    /**
     * The form itself is checked by the details page's view model, which hears the flow's refresh.
     */
    fun onSubmit() {
        if (!sharedViewModel.payeeLookupState.value.isSelected) {
            selectedName.value = context.getString(R.string.send_payment_payee_required)
            return
        }
        (sharedViewModel as? ResultViewModel.SharedViewModelHost)?.refresh()
    }
}
