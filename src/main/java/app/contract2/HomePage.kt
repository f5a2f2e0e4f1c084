/*
 * Renders the home screen by collecting the presenter's cards state and dialog state, then
 * wrapping the content in pull-to-refresh and an inset scaffold that carries the main app bar. A
 * shimmer overlay shows during first load or a company switch. The state's homeUIComponent decides
 * the body: an entry variant shows a transaction list through LedgerView, and a cards variant
 * builds a LazyColumn through homeItems. HomePage creates one Animatable per card, and homeItems
 * hands each to animateItemScaleSequentially by index. The dialog is drawn after the page, and its
 * clicks are routed back to the presenter.
 */
package app.contract2

import android.view.animation.DecelerateInterpolator
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.belrano.app.R
import com.belrano.app.ui.navigation.createNavActions
import app.offers3.OfferPromotionCard as AccountsCard
import solmevan.ExploreBelranoCard
import app.products.HomeCard
import app.products.HomeUIComponent as HomeContent
import app.products.HomeCardAnimation as HomeListItem
import app.offers3.HomeCardListItem as ProductsCard
import app.offers3.FeatureNotSupportedCard as SignInCard
import app.mivavel.MivaVelUiState
import app.support.StringResources
import app.support.asEasing
import app.locals.CompositionLocals
import app.locals.Palette
import app.dialog.DialogView
import app.appbar.AppRouter
import app.appbar.MainPageAppBar
import app.ui.base.basePage
import app.transactions.view.TransactionsView as TransactionView
import app.transactions2.CreditCardTransactionViewModel
import app.transactions2.DebitCardTransactionViewModel
import app.transaction.general.NavigationPresenter
import app.payments.navigation.TransactionsPresenter
import app.widgets.pulltorefresh.PullToRefresh
import card.transactions.TransactionMapperImpl
import widgets.InsetScaffoldNested as InsetScaffold
import widgets.ScaffoldInsets as InsetsMode

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomePage(presenter: EditorView, mainPageAppBarRouter: AppRouter, navController: NavController) {
    val ledgerState by presenter.cardsState.collectAsState()
    val ledgerAction by presenter.dialogStateFlow.collectAsState()
    val ledger = ledgerState.isRefreshLoading
    // The indicator's refreshing flag follows isRefreshLoading from the cards state, not a local
    // flag. A pull invokes presenter.setLoading(false), and the spinner only clears once the state
    // flow reports isRefreshLoading as false.
    val pullRefreshState = rememberPullRefreshState(ledger, onRefresh = { presenter.setLoading(false) })

    // While HomePage is composed, system back presses are consumed here and handed to the
    // presenter instead of popping navigation directly.
    BackHandler { presenter.onBack() }

    basePage(
        presenter, tag = "HomePage",
    ) {
        // PullToRefresh receives the same state and flag as the pullRefresh modifiers below, so
        // the visual indicator and the gesture stay in sync.
        PullToRefresh(pullRefreshState, ledgerState.isRefreshLoading) {
            InsetScaffold(
                modifier = Modifier
                    .statusBarsPadding()
                    .fillMaxSize(),
                topBar = {
                    MainPageAppBar(
                        onCompanySelected = { (it as? MivaVelUiState)?.let(presenter::handleSwitchCompanyState) },
                        screenTag = StringResources.string(R.string.home_feed),
                        showCompanySelector = true,
                        router = mainPageAppBarRouter
                    )
                },
                backgroundColor = Palette.background,
                heightMode = InsetsMode.ReCalculate,
            ) { paddingValues ->
                AnimatedVisibility(
                    visible = ledgerState.isFirstLoading || ledgerState.isReplaceCompanyLoading,
                    enter = scaleIn(tween(easing = DecelerateInterpolator().asEasing())) + fadeIn(),
                    exit = scaleOut(tween(easing = DecelerateInterpolator().asEasing())) + fadeOut(),
                    content = HomePageSingletons.shimmer
                )
                // Empty and any unmatched variant draw no body at all, so only the shimmer, if
                // visible, appears inside the scaffold.
                when (val content = ledgerState.homeUIComponent) {
                    HomeContent.Empty -> {}
                    is HomeContent.HomeEntry -> {
                        // The pullRefresh modifier sits on this Box so the pull gesture is
                        // detected over the embedded transaction list as well.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .pullRefresh(pullRefreshState),
                            contentAlignment = Alignment.Center
                        ) {
                            LedgerView(content, navController)
                        }
                    }
                    is HomeContent.HomeCards -> {
                        // One scale animation per list item, driven by the item's own delays
                        val itemAnimations = List(content.cards.size) { remember { Animatable(0f) } }
                        // Modifier order matters here: the scaffold padding is applied before
                        // pullRefresh and the page padding after it, so the gesture area excludes
                        // the app bar inset but includes the page margins.
                        LazyColumn(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxWidth()
                                .pullRefresh(pullRefreshState)
                                .padding(
                                    start = StringResources.dimen(R.dimen.page_horizontal_padding),
                                    end = StringResources.dimen(R.dimen.page_horizontal_padding),
                                    top = StringResources.dimen(R.dimen.page_top_padding)
                                ),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            content = homeItems(content.cards, presenter, itemAnimations)
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    // Both the positive and the primary button call onDialogPositiveClick with the dialog state
    // captured in this composition, while dismissal goes to handleDialogDismiss.
    DialogView(
        uiState = ledgerAction,
        onPositiveClick = { presenter.onDialogPositiveClick(ledgerAction) },
        onPrimaryClick = { presenter.onDialogPositiveClick(ledgerAction) },
        onDismissCallback = { presenter.handleDialogDismiss(ledgerAction) }
    )
}

/**
 * Shows the debit or credit transaction list for one home entry, using a Hilt view model chosen by
 * the entry's variant.
 */
@Composable
private fun LedgerView(entry: HomeContent.HomeEntry, navController: NavController) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val uriHandler = CompositionLocals.uriHandler.current

    // The debit branch uses the entity's account as the slug, and the credit branch uses its slug
    // field. The pair is destructured so that both branches feed the same query and presenter code
    // below.
    val (slug, viewModel) = when (entry) {
        is HomeContent.HomeEntry.Debit -> entry.debitEntity.account to hiltViewModel<DebitCardTransactionViewModel>()
        is HomeContent.HomeEntry.Credit -> entry.creditEntity.slug to hiltViewModel<CreditCardTransactionViewModel>()
    }

    // Keyed on slug, so recordQuery runs on first composition and again only when the slug
    // changes, not on every recomposition.
    LaunchedEffect(slug) {
        viewModel.recordQuery(slug)
    }

    // With no keys, remember builds the presenter once on first composition, binding the view
    // model, coroutine scope and context present at that moment.
    val presenter = remember {
        TransactionsPresenter(
            uiScope = coroutineScope,
            viewModel = viewModel,
            router = NavigationPresenter(navController.createNavActions(uriHandler)),
            transactionsResourceProvider = TransactionMapperImpl(context)
        )
    }
    Box(
        Modifier
            .fillMaxSize()
            .padding(bottom = 8.dp)
    ) {
        // The app bar is hidden because HomePage's scaffold already shows MainPageAppBar above
        // this list.
        TransactionView(
            title = R.string.home_feed,
            presenter = presenter,
            shouldDisplayAppBar = false
        )
    }
}

/**
 * Scales an item from 0 to 1 when animate is true, or from 1 to 0 when it is false, after the
 * item's own delay. For example, animate=true with enterDelay=150 waits 150 ms and then runs
 * tween's default 300 ms decelerating ramp to scale 1. If both delays are 0 or animateState is
 * null, the scale jumps straight to the target with no animation.
 */
private fun Modifier.animateItemScaleSequentially(
    index: Int,
    enterDelay: Int,
    exitDelay: Int,
    animate: Boolean,
    animateState: Animatable<Float, AnimationVector1D>?
): Modifier = composed {
    val hasDelay = enterDelay != 0 || exitDelay != 0
    val initialScale = if (animate) 0f else 1f
    val targetScale = if (animate) 1f else 0f
    val delayMillis = if (animate) enterDelay else exitDelay
    // This local scale is seeded once from initialScale. Because remember has no keys, a later
    // change of animate does not reset it, and only the effect below moves it.
    var scale by remember { mutableFloatStateOf(initialScale) }

    // The effect restarts when index or animate changes, which cancels any animateTo still running
    // on the shared Animatable.
    LaunchedEffect(index, animate) {
        if (hasDelay && animateState != null) {
            // The animation starts from the Animatable's current value, which is 0f when created
            // in HomePage, not from initialScale. Each frame's value is copied into the local
            // scale state.
            animateState.animateTo(
                targetScale,
                tween(delayMillis = delayMillis, easing = DecelerateInterpolator().asEasing())
            ) {
                scale = value
            }
        } else {
            scale = targetScale
        }
    }
    // Because scale is read inside the layer block, each frame only updates the layer's properties
    // instead of recomposing the item.
    graphicsLayer {
        scaleX = scale
        scaleY = scale
        // Clipping keeps a partly scaled card from drawing outside its own bounds.
        clip = true
        transformOrigin = TransformOrigin.Center
    }
}

/**
 * Builds the LazyColumn content. Each item's key is its hashCode plus its index, so for example
 * hash 40 at index 2 gives key 42. getOrNull returns null for an index beyond the animation list,
 * in which case that item snaps to its target scale.
 */
private fun homeItems(
    items: List<HomeListItem>,
    presenter: EditorView,
    itemAnimations: List<Animatable<Float, AnimationVector1D>>
): LazyListScope.() -> Unit = {
    itemsIndexed(items, key = { index, item -> item.hashCode() + index }) { index, item ->
        Box(
            Modifier.animateItemScaleSequentially(
                index,
                item.delay,
                item.delayExit,
                item.visible,
                itemAnimations.getOrNull(index)
            )
        ) {
            // Each card type forwards its callbacks to the presenter. The explore card ignores
            // null selections, and any other card type draws nothing inside its animated Box.
            when (val card = item.card) {
                is HomeCard.OfferPromotionCardUIState -> AccountsCard(
                    card,
                    { presenter.openPromotion(card.promotionSlug) },
                    { _ -> presenter.onDebitCardsClicked() },
                    StringResources.string(R.string.home_feed),
                    Modifier.padding(bottom = StringResources.dimen(R.dimen.page_top_padding))
                )
                is HomeCard.HomeListItemCardUIState -> ProductsCard(
                    card,
                    Modifier.padding(bottom = 8.dp),
                    { listItem -> presenter.onCardItemClicked(card.type, listItem) },
                    presenter::openOrderedOrShipped
                )
                is HomeCard.ExploreCardUIState -> ExploreBelranoCard(card.items) { it?.let(presenter::handleExploreItem) }
                is HomeCard.FeatureNotSupportedCardUIState -> SignInCard(card, presenter::openSigningLink)
                else -> {}
            }
        }
    }
}
