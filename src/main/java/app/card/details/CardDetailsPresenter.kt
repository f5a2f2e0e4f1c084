/*
 * Presents a card details screen by collecting the view model's card state and turning each card
 * snapshot into a CardDetailsUiState, published on actions. Each snapshot also refreshes the
 * shared fields cardDetails, cardId and cardLabel, and updates the navigator's app bar (credit) or
 * sends it a debit event. Card actions, bottom sheet taps and dialog requests become router calls
 * or states written to mutableDialogState. Dialog button callbacks then call setEnabledWith,
 * refresh or clearAll on the view model or router, and most of them end with hideLoading.
 * cardDetails is lateinit and set only when a snapshot arrives, so every handler that reads it
 * needs a card to have been loaded first.
 */
package app.card.details

import androidx.lifecycle.SavedStateHandle
import app.card.incident.CardBlockReason
import app.card.incident.CardImageDialogState
import app.card.incident.CardImageModel
import app.card.incident.CardScreenAction
import app.card.incident.InactiveDialogState
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.creditcard3.CardType
import app.creditcard3.CreditCardEntity
import app.creditcard3.CardStatus as CreditCardStatus
import app.dialog.DialogConfig
import app.dialog.showDialog as emitState
import app.dialog.states.CardConfirmDialogState
import app.dialog.states.GenericDialogState
import app.dialog.states.RetryCardDialogState
import app.dialog.states.SavingsAccountType
import app.dialog.states.SupportDialogState
import app.list.ListItem
import app.navigation.CardNavigatorView
import app.ui.base.BasePresenter
import app.ui.cards.CardAction
import app.ui.cards.CardAction2
import app.ui.cards.CardDetails
import app.ui.cards.CardPresenter
import app.ui.cards.CardPresenterMapper
import app.ui.cards.CardSecrets
import app.ui.cards.CardState
import app.ui.cards.CardView
import app.util.emptyString
import app.util.masked as maskedSuffix
import com.belrano.app.R
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.navigation.Page
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CardDetailsPresenter(
    uiScope: CoroutineScope,
    viewModel: CardPresenter,
    private val cardMainSharedViewModel: CardNavigatorView,
    private val savedStateHandle: SavedStateHandle,
    private val router: CardSecrets,
    private val resourceProvider: CardPresenterMapper
) : BasePresenter<CardPresenter>(uiScope, viewModel),
    CardView {

    /**
     * Starts as Empty and mirrors every viewModel.state emission. The view reads it through
     * actions, which returns this same flow.
     */
    private val loadState: MutableStateFlow<AsyncState<CardDetailsUiState>> = MutableStateFlow(AsyncState.Empty)

    /**
     * Bottom sheet visibility, starting hidden. It is written only through titleFlow, which is
     * this same flow.
     */
    private val uiState: MutableStateFlow<CardVisibility> = MutableStateFlow(CardVisibility.Hide)

    /**
     * Built once, from whatever cardDetails holds when the sheet is first shown. Later card
     * updates do not rebuild the items, and reading it before any card has loaded fails on the
     * lateinit cardDetails.
     */
    private val bottomSheetItems by lazy { resourceProvider.buildItems(cardDetails) }

    /**
     * Copied from cardDetails.cardName on each snapshot. It is the key passed to every router and
     * setEnabledWith call and stays empty until the first card arrives.
     */
    private var cardId: String = String.emptyString()

    /**
     * Empty for credit cards and the debit slug text for debit cards. It is used by the Activate
     * and SetPin actions.
     */
    private var cardLabel: String = String.emptyString()

    /**
     * Kept so that a repeated onStart cancels the earlier collector instead of adding a second
     * one.
     */
    private var cardChangedJob: Job? = null

    /**
     * Assigned only in updateCardState, so it always holds the card from the latest snapshot that
     * carried data.
     */
    private lateinit var cardDetails: CardDetails

    init {
        // When the navigator is already on the card details page, its slug goes to
        // viewModel.showError before the flows are collected.
        cardMainSharedViewModel.getPage().let { currentPage ->
            if (currentPage is Page.Card.CardDetails)
                viewModel.showError(currentPage.cardSlug)
        }
        observeFlows()
    }

    override val actions: MutableStateFlow<AsyncState<CardDetailsUiState>>
        get() = loadState

    override val titleFlow: MutableStateFlow<CardVisibility>
        get() = uiState

    /**
     * Inside this CardState extension, cardDetails and actions resolve to the state's own members
     * rather than the presenter's. Frozen cards show as Locked and all others as Active, and
     * blocked cards are disabled.
     */
    private fun CardState.buildState() = CardDetailsUiState(
        cardStatus = if (cardDetails.isFrozen()) {
            CardStatus.Locked
        } else {
            CardStatus.Active
        },
        actions = actions.map {
            resourceProvider.mapState(it)
        },
        depositAccountDisclaimerHtml = buildSubtitle(),
        cardImage = cardDetails.getCardIconResId(),
        cardLast4Digits = getStatusMessage(cardDetails),
        isDisabled = cardDetails.isBlocked()
    )

    /**
     * A credit card shows its masked credit billing address. Any other card combines the state's
     * title with the debit billing address.
     */
    private fun CardState.buildSubtitle(): String =
        if (cardDetails is CardDetails.Credit) {
            resourceProvider.maskNumber(billingAddressCredit)
        } else {
            resourceProvider.formatText(title, billingAddressDebit)
        }

    private fun CardState.buildCardLabel(): String {
        return when (val details = this.cardDetails) {
            is CardDetails.Credit -> ""

            is CardDetails.Debit ->
                details.debitDataCard.slug.toString()
        }
    }


    /**
     * Branch order matters. A debit card that is virtual falls through to the placeholder
     * icon.
     */
    private fun CardDetails.getCardIconResId(): Int = when {
        // A virtual credit card skips this branch and takes the next one, so it gets
        // vector_ic_virtual_card.
        this is CardDetails.Credit && !this.isVirtual() -> R.drawable.credit_card_physical

        this is CardDetails.Credit && this.isVirtual() -> R.drawable.vector_ic_virtual_card

        this is CardDetails.Debit && !this.isVirtual() -> R.drawable.vector_ic_physical_card_lock

        else -> R.drawable.ic_debit_card_placeholder
    }

    /**
     * Returns null for a credit card that is still ReadyToActivate or has empty last4Digits. A
     * debit card's digits are returned unchanged.
     */
    private fun getStatusMessage(details: CardDetails): String? {
        return when (details) {
            is CardDetails.Credit -> {
                val entity = details.creditCardEntity
                when (entity.status) {
                    CreditCardStatus.ReadyToActivate -> null
                    else -> entity.last4Digits.ifEmpty { null }
                }
            }

            is CardDetails.Debit -> {
                details.debitDataCard.cardNumberLastFourDigit
            }
        }
    }


    /**
     * Produces the app bar title: just fullName while ReadyToActivate, otherwise fullName followed
     * by the masked last four digits in parentheses.
     */
    private fun CreditCardEntity.formatCardStatus(): String =
        when (this.status) {
            CreditCardStatus.ReadyToActivate -> this.fullName

            else -> "${this.fullName} (${this.last4Digits.maskedSuffix()})"
        }

    private fun CardState.updateCardInfo() {
        cardId = cardDetails.cardName
        cardLabel = buildCardLabel()
    }

    /**
     * Runs on every snapshot that carries data, including Loading and Error ones, so the app bar
     * title tracks the latest credit card.
     */
    private fun CardState.showResult() {
        when (val details = cardDetails) {
            is CardDetails.Credit -> {
                cardMainSharedViewModel.navigateTo(
                    AppBarUiState(details.creditCardEntity.formatCardStatus(), R.string.card_details_page_tag)
                )
            }

            else -> {
                cardMainSharedViewModel.handleEvent(CardScreenAction.DebitCard)
            }
        }

    }

    /**
     * The presenter's cardDetails is stored first, so that later handler calls see the new card.
     * Then the id and label are refreshed, the navigator is updated, and the UI state is built and
     * returned.
     */
    private fun CardState.updateCardState() = run {
        this@CardDetailsPresenter.cardDetails = this.cardDetails
        this.updateCardInfo()
        this.showResult()
        return@run this.buildState()
    }

    private fun reportStolen() {
        viewModel.showMessage("ReportStolen")
        // A virtual credit card gets the virtual Stolen reason, any other credit type gets the
        // physical one, and a debit card gets the debit reason. Only the reason's key reaches the
        // router.
        val blockType = when (val details = cardDetails) {

            is CardDetails.Credit -> {

                val cardType = details.creditCardEntity.creditCardTypeEntity
                when (cardType) {
                    CardType.Virtual -> CardBlockReason.CreditCardBlock.VirtualCardBlock.Stolen
                    else -> CardBlockReason.CreditCardBlock.PhysicalCardBlock.Stolen
                }
            }

            else -> {
                CardBlockReason.DebitCardBlock.Stolen
            }
        }
        router.saveCredentials(cardId, blockType.key)
    }

    override fun onStart() {
        // Reload once a child screen reports that the card was changed
        cardChangedJob?.cancel()
        // The flow starts from false when the key is absent, and the filter lets only true values
        // through, so a refresh happens only after a child screen stores true.
        cardChangedJob = savedStateHandle
            .getStateFlow(KEY_CARD_CHANGED_RESULT, false)
            .filter { isChanged -> isChanged }
            .onEach {
                viewModel.refresh()
                savedStateHandle.remove<Boolean>(KEY_CARD_CHANGED_RESULT)
            }
            .launchIn(uiScope)
    }

    private fun observeFlows() {
        // The checks are independent ifs. Loading and Error call updateCardState only when they
        // carry data, so otherwise cardDetails, cardId and cardLabel keep their previous values.
        launchInUiScope {
            viewModel.state.collect { result ->
                if (result == AsyncState.Empty) {
                    loadState.emitEmpty()
                }

                if (result is AsyncState.Data) {
                    loadState.emitData(result.data.updateCardState())
                }

                if (result is AsyncState.Loading) {
                    loadState.emitLoading(result.data?.updateCardState())
                }

                if (result is AsyncState.Error) {
                    // A failure without card data is tagged CARD_LOAD, and onDialogPrimaryClick clears
                    // the router for that tag; one that keeps the card is CARD_ACTION_FAILED.
                    mutableDialogState.value = GenericDialogState(payload = if (result.data == null) CARD_LOAD else CARD_ACTION_FAILED)
                    loadState.emitError(result.error, result.data?.updateCardState())
                }
            }
        }

        launchInUiScope {
            // Each true emission opens the card image dialog again.
            viewModel.loadState.collect { result ->
                if (result) showActivation()
            }
        }
    }

    private fun showActivation() {
        // A debit card uses a local image and every other card a remote one, both keyed by cardId.
        val imageModel: CardImageModel = when (cardDetails) {
            is CardDetails.Debit -> CardImageModel.LocalCardImage(
                slug = cardId
            )

            else -> CardImageModel.RemoteCardImage(slug = cardId)
        }

        launchInUiScope {
            mutableDialogState.emitState(
                CardImageDialogState(
                    cardImageModel = imageModel,
                    onError = {
                        launchInUiScope {
                            // On an image error the view model is marked ready, and then a plain
                            // GenericDialogState replaces the image dialog.
                            viewModel.onReady()
                            mutableDialogState.emitState(GenericDialogState())
                        }
                    },
                    onViewTimeLimitReached = {
                        launchInUiScope {
                            // InactiveDialogState reaches onDialogNegativeClick, which calls
                            // showActivation again. Declining reopens the image dialog until the
                            // positive button is pressed.
                            mutableDialogState.emitState(InactiveDialogState)
                        }
                    }
                )
            )
        }
    }

    private fun setBottomSheetVisible(isVisible: Boolean) {
        // Show carries the lazily built items, so the first call also builds them from the current
        // card.
        titleFlow.value = if (isVisible) {
            CardVisibility.Show(bottomSheetItems)
        } else {
            CardVisibility.Hide
        }
    }

    private fun hideLoading() {
        viewModel.onReady()
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handling runs before the card-specific branch.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        // RetryCardDialogState (isVisible true) locks the card; SavingsAccountType, whose main
        // button is Close, locks it from onDialogNegativeClick. CardConfirmDialogState and
        // SupportDialogState (isVisible false) unlock it. Every confirmation ends with hideLoading.
        when (dialogUiState) {
            RetryCardDialogState -> viewModel.setEnabledWith(
                enabled = false,
                key = cardId
            )

            CardConfirmDialogState,
            SupportDialogState -> viewModel.setEnabledWith(
                enabled = true,
                key = cardId
            )

            else -> Unit
        }
        hideLoading()
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        // A load failure clears the router when the dialog's primary button is pressed. An action
        // failure and any other dialog only hide loading.
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)

        if (dialogUiState is GenericDialogState) {
            when (dialogUiState.payload) {
                CARD_LOAD -> router.clearAll()
                CARD_ACTION_FAILED -> Unit
            }
        }

        hideLoading()
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)

        when (dialogUiState) {
            // Only this branch skips hideLoading, because the image dialog is shown again.
            InactiveDialogState -> showActivation()
            SavingsAccountType -> {
                viewModel.setEnabledWith(enabled = false, key = cardId)
                hideLoading()
            }
            else -> hideLoading()
        }
    }

    override fun setLoading(isVisible: Boolean) {
        // Maps card kind and visibility to one of four dialogs, whose confirming button turns back
        // into setEnabledWith. For example, a debit card with isVisible true becomes
        // SavingsAccountType, whose Continue gives setEnabledWith(enabled = false).
        mutableDialogState.value = when (cardDetails) {
            is CardDetails.Credit -> {
                if (isVisible) {
                    RetryCardDialogState
                } else {
                    SupportDialogState
                }
            }

            else -> {
                if (isVisible) {
                    SavingsAccountType
                } else {
                    CardConfirmDialogState
                }
            }
        }
    }

    override fun showItem(item: BottomSheetItem) {
        // The tapped item's id is used both as the message and as the router key alongside cardId.
        viewModel.showMessage(item.id)
        router.saveCredentials(cardId, item.id)
    }

    override fun showStatus(debitAction: CardAction) {

        when (debitAction.cardType) {
            CardAction2.Activate -> {
                // Only credit cards get the message. Every card goes on to savePin, and for a
                // credit card cardLabel is empty there.
                if (cardDetails is CardDetails.Credit)
                    viewModel.showMessage(debitAction.cardType.name)

                router.savePin(cardId, cardLabel)
            }

            CardAction2.SetPin -> router.removeKey(cardLabel)

            // The sheet items later return through showItem.
            CardAction2.ReportLostStolen -> setBottomSheetVisible(true)

            CardAction2.ReportStolen -> reportStolen()

            CardAction2.ReportAsDamaged -> {
                if (cardDetails is CardDetails.Credit)
                    viewModel.showMessage(debitAction.cardType.name)

                // The same Damaged reason key is sent whether the card is credit or debit.
                val reason = CardBlockReason.CreditCardBlock.PhysicalCardBlock.Damaged
                router.saveCredentials(cardId, reason.key)
            }

            CardAction2.Details -> viewModel.onDone()

            else -> Unit
        }
    }

    override fun showEmpty() {
        // Hides the sheet without discarding the already built items.
        setBottomSheetVisible(false)
    }

    override fun dismiss() {
        // Dismissing reloads the card state, which flows back through observeFlows.
        viewModel.refresh()
    }

    companion object {
        /**
         * The key under which a child screen stores true to ask for a reload. The two tags below
         * are the GenericDialogState payloads written in observeFlows and checked in
         * onDialogPrimaryClick.
         */
        private const val KEY_CARD_CHANGED_RESULT = "resultCardChanged"
        private const val CARD_LOAD = "error_tag_load"
        private const val CARD_ACTION_FAILED = "error_tag_action_failed"
    }
}
