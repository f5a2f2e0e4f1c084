/*
 * Drives the home cards screen by watching the view model's home state and turning each idle,
 * error or loading state into a HomeUiState on cardsState, raising dialogs through the shared
 * dialog flow. Loaded account summaries go through the action mapper to become cards, and each
 * card then gets enter and exit delays for a staggered animation. A flag in SavedStateHandle
 * limits the initial animation to the first idle state until the saved state is lost. Click
 * handlers route through the toolbar listener, take link targets from the link resolver, and
 * notify the view model where it tracks loading, actions or shown dialogs.
 */
package app.home.cards

import androidx.lifecycle.SavedStateHandle
import app.accounts.state.AccountSummaryState
import app.accounts.state.CardsLoadState
import app.accounts.state.LoadingType
import app.mivavel.MivaVelUiState
import app.contract2.ActionMapper
import app.contract2.EditorView
import app.contract2.LinkResolver
import app.contract2.SettingsView
import app.contract2.ToolbarListener
import app.dashboard.AccountType
import app.dialog.DialogConfig
import app.dialog.resetDialogState
import app.dialog.states.ErrorTitleDialogState
import app.dialog.states.LimitDialogState
import app.dialog.states.ResourceDialogState
import app.dialog.states.ReviewDialogState
import app.home.HomeFailure
import app.products.DebitCardBannerState
import app.products.HomeCard
import app.products.HomeCardAnimation
import app.products.HomeListItemState
import app.products.HomeUIComponent
import app.products.HomeUiState
import app.products.ProductType
import app.products.QuickAction
import app.ui.base.BasePresenter
import com.belrano.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CardsPresenter(
    uiScope: CoroutineScope,
    viewModel: SettingsView,
    private val router: ToolbarListener,
    private val resourceProvider: LinkResolver,
    private val cardsMapper: ActionMapper,
    private val saveStateHandle: SavedStateHandle,
) : BasePresenter<SettingsView>(uiScope, viewModel), EditorView {

    // region Members

    override val cardsState: MutableStateFlow<HomeUiState> = MutableStateFlow(HomeUiState.Empty)

    private val dialogUiStateFlow: MutableStateFlow<DialogConfig> = MutableStateFlow(
        DialogConfig.DefaultDialogConfig(),
    )

    /**
     * The getter returns mutableDialogState, so writes through either name land in the same flow.
     */
    override val dialogStateFlow: MutableStateFlow<DialogConfig>
        get() = mutableDialogState

    // endregion

    // region Init

    init {
        // The branches are checked in order, so an idle state wins over an error and an error wins
        // over loading. A state that matches none of them changes nothing.
        viewModel.getState()
            .onEach { homeState ->
                when {
                    homeState.isIdle -> {

                        // The saved flag makes the icon animation run only once per saved state
                        val animate = saveStateHandle.get<Boolean>("animate_key") ?: true
                        if (animate) {
                            saveStateHandle.set("animate_key", false)
                        }

                        // The stagger depends on the state being replaced. An empty screen
                        // animates only when the saved flag allows it, a first load or
                        // company-switch load always animates, and a refresh or earlier result
                        // does not. For example, after a refresh the cards appear with zero
                        // delays.
                        val animateIcons = when {
                            cardsState.value.isEmpty -> animate
                            cardsState.value.isFirstLoading
                                || cardsState.value.isReplaceCompanyLoading
                            -> true

                            else -> false
                        }
                        cardsState.emit(
                            value = HomeUiState.Result(
                                homeUIComponent = toCardsState(
                                    homeState.homeComponent,
                                    animateIcons,
                                ),
                            ),
                        )
                    }

                    // The dialog is raised first. The cards are replaced only when there is
                    // content, with no stagger, so an empty component keeps whatever was shown
                    // before, including a loading state.
                    homeState.hasError -> {
                        when (val error = homeState.error) {
                            is HomeFailure.HomeMeFailure -> {
                                // A failure from company selection gets the error-title dialog,
                                // whose positive button logs out. Every other failure gets the
                                // limit dialog.
                                if (error.fromCompanySelect) {
                                    dialogStateFlow.value = ErrorTitleDialogState
                                } else {
                                    mutableDialogState.value =
                                        LimitDialogState
                                }
                            }

                            else -> {
                                mutableDialogState.value =
                                    LimitDialogState
                            }
                        }

                        if (homeState.homeComponent != CardsLoadState.Empty) {
                            cardsState.value = HomeUiState.Result(
                                homeUIComponent = toCardsState(
                                    homeState.homeComponent,
                                    refreshIconsOnError = false,
                                ),
                            )
                        }
                    }

                    homeState.hasLoadingType() -> {
                        // A refresh keeps the current cards visible with no delays. Any other
                        // loading type hides them with staggered delays, ready for the next
                        // entrance. Only HomeCards components are changed.
                        if (homeState.loadingType == LoadingType.RefreshLoading) {
                            HomeUiState.RefreshLoading(
                                homeUIComponent = applyCardsAnimation(cardsState.value.homeUIComponent, false, true),
                            )
                        } else {
                            HomeUiState.FirstLoading(
                                homeUIComponent = applyCardsAnimation(cardsState.value.homeUIComponent, true, false),
                            )
                        }.run { cardsState.emit(this) }
                    }
                }
            }
            .launchIn(uiScope)
    }

    /**
     * Rebuilds the delays for the cards already shown: the stored delays are dropped and computed
     * again from each card's position.
     */
    private fun applyCardsAnimation(
        component: HomeUIComponent,
        animate: Boolean,
        visible: Boolean,
    ): HomeUIComponent {
        return if (component is HomeUIComponent.HomeCards) {
            val cards = component.cards.map { it.card }
            val list = zipCardsWithOffsets(cards, animate, visible)
            HomeUIComponent.HomeCards(list)
        } else {
            component
        }
    }
    // endregion

    // region Dialogs

    override fun onBack() {
        // Back shows the review dialog. Confirming it logs out, and dismissing it resets the
        // dialog state.
        uiScope.launch {
            dialogStateFlow.value = ReviewDialogState
        }
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        // Runs the base handling first, then asks the view model to reload.
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)
        viewModel.refresh()
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)

        // Confirming the review or error-title dialog logs out. The contact-support dialog opens
        // the support link and reports the screen hidden, which pairs with onScreenShown from the
        // line-of-credit tap.
        when (dialogUiState) {
            ReviewDialogState,
            ErrorTitleDialogState,
            -> viewModel.onLogoutClicked()
            is ResourceDialogState -> {
                router.openUrl(resourceProvider.supportUrl)
                viewModel.onScreenHidden()
            }
            else -> {}
        }
    }

    override fun handleDialogDismiss(dialogUiState: DialogConfig?) {
        // Only the review dialog is reset on dismiss, and other dialogs keep their state here.
        when (dialogUiState) {
            ReviewDialogState -> dialogStateFlow.resetDialogState()
            else -> {}
        }
    }

    // endregion

    // region CardAction

    override fun openSigningLink(signingLink: String) {
        router.openUrl(signingLink)
    }

    override fun onCardItemClicked(
        type: ProductType,
        item: HomeListItemState,
    ) {
        // Item ids are passed on unchanged, and types without a branch are ignored.
        when (type) {
            ProductType.OnBoarding -> openOnBoarding(item.id)
            ProductType.Checking -> openChecking(item)
            ProductType.CreditCardAccount -> openCreditCardAccount(item.id)
            ProductType.BillPay -> openBillPay()
            ProductType.DebitCards -> {
                router.openEmployeeDebitCardTransactions(item.id)
            }

            ProductType.CreditCards -> router.openEmployeeCreditCardTransactions(item.id)
            ProductType.LineOfCredit -> {
                // A line of credit does not navigate. It shows a contact-support dialog, and
                // tapping through that dialog opens the support link in onDialogPositiveClick.
                mutableDialogState.value = ResourceDialogState(
                    titleRes = R.string.w_record_update,
                    messageRes = R.string.alert_contact_support_1_contact,
                )
                viewModel.onScreenShown()
            }

            ProductType.PaymentLinksSales -> router.openValteZo()
            else -> {}
        }
    }

    override fun onDebitCardsClicked() {
        // Marks the view model as loading before routing. The credit-card explore item uses the
        // same route without setting the loading flag.
        viewModel.setLoading(true)
        router.openRentaRel()
    }

    override fun openOrderedOrShipped(orderedOrShipped: DebitCardBannerState.OrderedOrShipped) {
        router.activateDebitCard(
            orderedOrShipped.debitCardSlug,
            orderedOrShipped.debitCardId,
        )
    }

    /**
     * The view model is told of every explore tap first, and only the listed types then navigate,
     * most of them to a resolver link. Xero is matched by type and the rest by equality.
     */
    override fun handleExploreItem(exploreItemState: AccountType) {
        viewModel.onExploreItemClicked(exploreItemState)
        when {
            exploreItemState == AccountType.BusinessSolutions -> {
                router.openUrl(resourceProvider.contactUrl)
            }

            exploreItemState == AccountType.BusinessInsurance -> {
                router.openUrl(resourceProvider.termsUrl)
            }

            exploreItemState == AccountType.CreditCard -> {
                router.openRentaRel()
            }

            exploreItemState == AccountType.BusinessLoans -> {
                router.openUrl(resourceProvider.faqUrl)
            }

            exploreItemState is AccountType.Xero -> {
                router.openUrl(resourceProvider.privacyUrl)
            }

            exploreItemState == AccountType.OnBoardingPaymentLink -> {
                router.openUrl(resourceProvider.legalUrl)
            }
        }
    }

    override fun openPromotion(promotionSlug: String) {
        viewModel.onPromotionDismissed(promotionSlug)
    }

    /**
     * A company result marks the view model as refreshing. A dismissal keeps the current component
     * under ReplaceCompanyLoading, which makes the next idle state stagger its cards. The idle
     * state and any other state do nothing.
     */
    override fun handleSwitchCompanyState(switchCompanyProcessState: MivaVelUiState) {
        when {
            switchCompanyProcessState is MivaVelUiState.CompanyResultState -> setLoading(true)
            switchCompanyProcessState == MivaVelUiState.IdleState -> {
                // ignore
            }

            switchCompanyProcessState == MivaVelUiState.DismissedState -> {
                cardsState.value = HomeUiState.ReplaceCompanyLoading(cardsState.value.homeUIComponent)
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        with(viewModel) {
            setRefreshing(loading)
        }
    }

    // endregion

    // region Private methods

    private fun openCreditCardAccount(slug: String) {
        router.openCreditCardTransactions(slug)
    }

    /**
     * The second argument is passed on as wantAnimate, so it decides only the stagger, and loaded
     * cards are always built visible. Entry and empty states pass through without animation data.
     */
    private fun toCardsState(cardsLoadState: CardsLoadState, refreshIconsOnError: Boolean): HomeUIComponent {
        return when (cardsLoadState) {
            is CardsLoadState.EntryState.CreditEntryState -> HomeUIComponent.HomeEntry.Credit(cardsLoadState.creditEntity)
            is CardsLoadState.EntryState.DebitEntryState -> HomeUIComponent.HomeEntry.Debit(cardsLoadState.debitEntity)
            is CardsLoadState.Loaded -> {
                val cards = mapCardItems(cardsLoadState.cards)
                HomeUIComponent.HomeCards(zipCardsWithOffsets(cards, refreshIconsOnError, true))
            }
            CardsLoadState.Empty -> HomeUIComponent.Empty
        }
    }

    /**
     * Maps one card per summary and keeps the input order. The when covers each summary subtype,
     * and the onboarding and empty employee data cases use mappings that take no argument.
     */
    private fun mapCardItems(cards: List<AccountSummaryState>): List<HomeCard> {
        return cards.map {
            when (it) {
                is AccountSummaryState.Checking -> cardsMapper.mapChecking(it)
                is AccountSummaryState.BillPay -> cardsMapper.mapBillPay(it)
                is AccountSummaryState.CreditCardAccounts -> cardsMapper.mapCreditCardAccounts(it)
                is AccountSummaryState.CreditCardsList -> cardsMapper.mapCreditCards(it)
                is AccountSummaryState.DebitCardsList -> cardsMapper.mapDebitCards(it)
                is AccountSummaryState.OnBoarding -> cardsMapper.mapDefault()
                AccountSummaryState.EmployeeEmptyData -> cardsMapper.mapFallback()
                is AccountSummaryState.ExploreMore -> cardsMapper.mapExploreMore(it)
                is AccountSummaryState.LineOfCredit -> cardsMapper.mapLineOfCredit(it)
                is AccountSummaryState.Sales -> cardsMapper.mapSales(it)
                is AccountSummaryState.CardSlugState -> cardsMapper.mapCardSlug(it)
            }
        }
    }

    // Each card gets a staggered offset counted from the start and one counted from the end
    private fun zipCardsWithOffsets(
        cards: List<HomeCard>,
        wantAnimate: Boolean,
        animate: Boolean,
    ): List<HomeCardAnimation> {
        // For example, three cards with wantAnimate get delays of 0, 100 and 200. The exit delays
        // read the list backwards as 200, 100 and 0, so the last card to enter is the first to
        // leave. Without wantAnimate all delays are zero, and an empty list gives no cards.
        val offsetList = List(cards.size) { index ->
            val offset = if (wantAnimate) 1 else 0
            index * 100 * offset
        }
        return cards.mapIndexed { index, it ->
            HomeCardAnimation(
                card = it,
                delay = offsetList[index],
                delayExit = offsetList[offsetList.size - 1 - index],
                visible = animate,
            )
        }
    }

    private fun openChecking(item: HomeListItemState) {
        router.openGeneralTransactions(item.id)
    }

    private fun openBillPay() {
        router.openManagePayment()
    }

    private fun openOnBoarding(cardId: String) {
        // The card id is matched against QuickAction entry names, so an id of TransferMoney opens
        // the transfer screen. An id that matches no entry does nothing.
        val transferType: QuickAction? = findTransferType(cardId)
        when (transferType) {
            QuickAction.DepositCheck -> router.openDepositCheck()
            QuickAction.TransferMoney -> router.openTransferMoney()
            QuickAction.DepositCash -> router.openDepositCash()
            else -> {}
        }
        // The view model is told of any matched action, including one that has no route above.
        transferType?.let {
            viewModel.onAction(transferType)
        }
    }

    private fun findTransferType(cardId: String): QuickAction? {
        // The match is an exact, case-sensitive name comparison, and the result is null when no
        // entry matches.
        return QuickAction.entries.find {
            it.name == cardId
        }
    }

    // endregion

    // region Companion

    companion object

    // endregion
}
