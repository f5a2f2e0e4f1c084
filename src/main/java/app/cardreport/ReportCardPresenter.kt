/*
 * Turns each state the view model emits into several UI flows for a card-report screen.
 * observeState collects that state for the presenter's lifetime. On every emission it first pushes
 * the shipping address into the header flow. When a block reason is known, it then refreshes the
 * description, labels and title and notifies the shared card view model. Finally it recomputes the
 * sent flag and the dialog config. Text comes from LabelFormatter, and onBack and onOptionSelected
 * react to the user's choices in the dialog.
 */
package app.cardreport

import app.card.incident.CardBlockReason
import app.card.incident.CardBlockReason.CreditCardBlock.PhysicalCardBlock
import app.card.incident.CardBlockReason.CreditCardBlock.VirtualCardBlock
import app.card.incident.CardBlockReason.DebitCardBlock
import app.card.incident.CardGenericIncident
import app.card.incident.CardScreenAction
import app.card.incident.CardTypedIncident
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DefaultDialogConfig
import app.dialog.states.CheckingAccountType
import app.dialog.states.ContactUsOtherDialogState
import app.dialog.states.PaymentInfoAltDialogState
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import app.util.masked
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class ReportCardPresenter(
    uiScope: CoroutineScope,
    viewModel: ViewContract,
    private val cardMainSharedViewModel: CardNavigatorView,
    private val resourceProvider: LabelFormatter,
    private val router: CardResultAction,
) : BasePresenter<ViewContract>(uiScope, viewModel),
    PresenterContract {

    /**
     * Private flows exposed through the overridden getters below; all are written from the state
     * collector, and _sheetState is also written from onBack.
     */
    private val _reportTexts = MutableStateFlow(ReportCardPageTestKeys())
    private val _description = MutableStateFlow("")
    private val _reportResult = MutableStateFlow<AsyncState<String>>(AsyncState.Empty)
    private val _reportSent = MutableStateFlow(false)
    private val _title = MutableStateFlow("")
    /**
     * The type is nullable, but this class only ever writes a non-null config into it.
     */
    private val _sheetState = MutableStateFlow<DialogConfig?>(DefaultDialogConfig())

    init {
        observeState()
    }

    /**
     * An error result gives the contact-us state, and Empty or Loading give the default config. A
     * Data result picks a dialog from the block reason: for example, a lost debit card gives
     * CheckingAccountType, and any physical-card reason yields CardTypedIncident with the masked
     * digits.
     */
    private fun toSheetState(
        reportResult: AsyncState<*>?,
        cardIncidentType: CardBlockReason?,
        last4Digits: String
    ) = when (reportResult) {
        is AsyncState.Error -> ContactUsOtherDialogState
        is AsyncState.Data ->
            when (cardIncidentType) {
                DebitCardBlock.Lost -> CheckingAccountType
                DebitCardBlock.Stolen -> PaymentInfoAltDialogState
                VirtualCardBlock.Stolen -> CardGenericIncident(last4Digits.masked())
                is PhysicalCardBlock ->
                    CardTypedIncident(
                        cardIncidentType,
                        last4Digits.masked()
                    )
                // A successful result without a known block reason falls back to the same dialog
                // as an error.
                null -> ContactUsOtherDialogState
            }
        else -> DefaultDialogConfig()
    }

    private fun observeState() {
        launchInUiScope {
            // Order per emission is header, then incident-dependent texts, then result, so the
            // dialog is rebuilt after the labels for the same state.
            viewModel.state.collect {
                performAction(it.shippingAddress)
                updateAll(
                    it.cardIncidentType,
                    it.last4Digits
                )
                updateReportResult(
                    it.reportResult,
                    it.cardIncidentType,
                    it.last4Digits
                )
            }
        }
    }

    /**
     * Maps each shipping-address state onto the header flow; the star-projected parameter needs a
     * cast to ShippingAddress in the Data branch.
     */
    private suspend fun performAction(shippingAddress: AsyncState<*>) {
        when (shippingAddress) {
            AsyncState.Empty -> getHeaderState().emitEmpty()
            is AsyncState.Error -> getHeaderState().emitError(shippingAddress.error)
            is AsyncState.Loading -> getHeaderState().emitLoading()
            is AsyncState.Data<*> ->
                getHeaderState().emitData(
                    resourceProvider.formatTitle(shippingAddress.data as ShippingAddress)
                )
        }
    }

    private fun updateTitle(cardIncidentType: CardBlockReason) {
        _title.value = resourceProvider.formatSubtitle(cardIncidentType)
    }

    private fun updateReportResult(
        reportResult: AsyncState<*>,
        cardIncidentType: CardBlockReason?,
        last4Digits: String
    ) {
        // The report counts as being sent while its result is still loading
        _reportSent.value = reportResult is AsyncState.Loading
        _sheetState.value = toSheetState(reportResult, cardIncidentType, last4Digits)
    }

    private fun updateDescription(cardIncidentType: CardBlockReason, last4Digits: String) {
        _description.value = resourceProvider.formatMessage(cardIncidentType, last4Digits)
    }

    private fun updateReportTexts(cardIncidentType: CardBlockReason) {
        _reportTexts.value = resourceProvider.createLabel(cardIncidentType)
    }

    /**
     * Each block reason maps to one screen action, sent to the shared card view model on every
     * emission that carries a reason.
     */
    private fun updateCardMainState(cardIncidentType: CardBlockReason) {
        val action = when (cardIncidentType) {
            DebitCardBlock.Lost, PhysicalCardBlock.Lost -> CardScreenAction.Lost
            DebitCardBlock.Stolen, PhysicalCardBlock.Stolen,
            VirtualCardBlock.Stolen -> CardScreenAction.Stolen
            PhysicalCardBlock.Damaged -> CardScreenAction.Damaged
        }

        cardMainSharedViewModel.handleEvent(action)
    }

    /**
     * Does nothing when the block reason is null, so the texts from an earlier emission stay in
     * place.
     */
    private fun updateAll(
        cardIncidentType: CardBlockReason?,
        last4Digits: String
    ) = cardIncidentType?.let {
        updateCardMainState(it)
        updateDescription(it, last4Digits)
        updateReportTexts(it)
        updateTitle(it)
    }

    override fun getHeaderState() = _reportResult

    override fun getContentState() = _reportSent

    override fun getErrorState() = _title

    override fun getSubtitleState() = _sheetState

    override fun onRetry() {
        viewModel.onStart()
    }

    override fun getFooterState() = _description

    override fun getTitleState() = _reportTexts

    /**
     * Resets the dialog to the same default config used while no result is present.
     */
    override fun onBack() {
        _sheetState.value = DefaultDialogConfig()
    }

    /**
     * Choosing the contact-us option leaves navigation untouched; any other option opens card
     * details.
     */
    override fun onOptionSelected(option: DialogConfig) {
        if (option != ContactUsOtherDialogState)
            router.openCardDetails()
    }
}
