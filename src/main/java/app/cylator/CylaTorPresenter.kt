/*
 * Presenter for an annual income entry screen that connects the IncomeInputHandler view model to
 * the UI and to the shared InviteUserPresenter. Its init block subscribes three view model flows
 * on uiScope. Validation results become error text in uiState, decision states drive dialogs or
 * navigation, and step emissions update the shared presenter and open payment preference. User
 * actions such as entering or submitting income, going back and elapsed time are delegated to the
 * view model.
 */
package app.cylator

import android.content.Context
import app.core.common.AsyncState
import app.core.common.TextSource
import app.rentarel.InviteUserPresenter
import app.fenveria.ObvaLorActions
import app.fenveria.IncomeInputHandler
import app.fenveria.CylaTorContract
import app.dialog.DialogConfig
import app.dialog.showDialog
import com.belrano.app.R
import app.dialog.states.GenericDialogState
import app.dialog.states.OfflineDialogState
import obvalor.OfferTitle
import app.ui.base.BasePresenter
import entity.ApplicationDecision
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import validation.ValidationResult

class CylaTorPresenter(
    uiScope: CoroutineScope,
    viewModel:IncomeInputHandler,
    private val sharedViewModel:InviteUserPresenter,
    private val router: ObvaLorActions,
    private val context: Context,
):BasePresenter<IncomeInputHandler>(uiScope,viewModel),
    CylaTorContract
{
    // Starts with no error, so the income field shows no error message until validation first
    // emits.
    private val uiStateFlow = MutableStateFlow(
        CylaTorUiState(errorInputIncome = null)
    )

    init {
        // Each validation emission replaces the whole UI state; for example, a result with a
        // non-null error produces a state holding the required-field text.
        ErrorFlow(viewModel.getInputValidation())
            .onEach {
                uiStateFlow.emit(
                    CylaTorUiState(it)
                )
            }
            .launchIn(uiScope)
        // Loading shows the offline dialog, Error shows the generic error dialog, and any other
        // state is ignored.
        viewModel.getDecisionState().
        onEach { result ->
            when (result) {
                is AsyncState.Data -> {
                    handleDecision(result.data)
                }
                is AsyncState.Loading -> mutableDialogState.emit(OfflineDialogState())
                is AsyncState.Error -> showErrorDialog()
                else -> Unit
            }
        }
            .launchIn(uiScope)

        viewModel.getStepFlow()
            .onEach {
                // For every step emission, the shared presenter is updated before payment
                // preference is opened, so each step triggers a navigation.
                sharedViewModel.showStep(it)
                router.openPaymentPreference()
        }.launchIn(uiScope)
    }

    private fun showErrorDialog(){
        // Launched on uiScope so that non-suspending callers such as handleDecision can show the
        // dialog.
        uiScope.launch {
            mutableDialogState.showDialog(
                GenericDialogState(
                    subtitle = TextSource.TextResource(R.string.fintech_common_errors_oops_something_went_wrong),
                    positiveButtonTitle = TextSource.TextResource(R.string.fintech_common_ok)
                )
            )
        }
    }
    private fun handleDecision(decision:ApplicationDecision){
        when(decision){
            // Decisions other than RentaRel, InReview and Reject fall through to the
            // generic error dialog.
            ApplicationDecision.RentaRel->router.openCreditCardReady()
            ApplicationDecision.InReview,
            ApplicationDecision.Reject->{
                // InReview and Reject both hand the decision to the shared presenter before the
                // offer review screen opens.
                sharedViewModel.onBankSelected(decision)
                router.openOfferReview()
            }
            else->showErrorDialog()
        }
    }
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handling runs first; after that, only the generic error dialog also navigates
        // back, while the offline dialog does not.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        if(dialogUiState is GenericDialogState){
            viewModel.navigateBack()
        }
    }
    // The first elapsed-time callback is skipped.
    private var resumed = false
    // For example, calls with 500 and then 1200: the 500 is dropped and the 1200 is forwarded. The
    // flag is never reset, so only the first callback in this presenter's life is skipped.
    override fun onElapsed(elapsed: Long) {
        if(!resumed){
            resumed = true
            return
        }
        viewModel.onElapsed(elapsed)
    }

    // Maps validation results to the required-field error message, or null when valid.
    private inner class ErrorFlow(
        private val source: Flow<ValidationResult>
    ):Flow<String?>{
        override suspend fun collect(collector: FlowCollector<String?>) {
            // The flow is cold, so every collection of ErrorFlow collects the validation source
            // again.
            source.collect(ErrorMessageCollector(collector))
        }
        private inner class ErrorMessageCollector(
            private val collector:FlowCollector<String?>
        ):FlowCollector<ValidationResult>{
            override suspend fun emit(value: ValidationResult) {
                val error = if(value.error == null){
                    null
                }else{
                    // Every non-null error maps to the same required-field message, whatever its
                    // kind.
                    context.getString(R.string.fintech_common_errors_required_field)
                }
                collector.emit(error)
            }
        }
    }
    // Exposes the backing flow instance itself rather than a read-only view.
    override val uiState: MutableStateFlow<CylaTorUiState>
        get() = uiStateFlow

    override fun onBackPressed() {
        viewModel.navigateBack()
    }

    override fun insertAnnualIncome(cents: Long) = viewModel.insertAnnualIncome(cents)

    override fun submitAnnualIncome() = viewModel.submitAnnualIncome()

    override fun onStart() {
        super<BasePresenter>.onStart()
        sharedViewModel.setListener(OfferTitle.CylaTor)
    }
}
