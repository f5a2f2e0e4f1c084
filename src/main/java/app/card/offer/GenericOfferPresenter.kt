/*
 * Presents an offer screen by turning the checkout presenter's session stream into screen content
 * and a bottom button state, and its accept stream into button progress, closing or an error
 * dialog. Each session item goes through OfferActionMappingFlow, which maps it to a
 * LanteLixResult, and then through OfferStateToPairFlow, which pairs it with a button state. Both
 * streams are collected in uiScope from the init block, so collection starts as soon as the
 * presenter is built. User callbacks for text taps, retry, scroll direction and the dialog's
 * negative button all end in router calls or a reset on the checkout presenter.
 */
package app.card.offer

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import app.card.offer.resources.OfferResourceProvider
import obvalor.OfferTitle
import app.core.common.AsyncState
import app.rentarel.InviteUserPresenter
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.offers.OffersState
import app.support.ScrollDirection
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import app.widgets.button.emitIdleState
import app.widgets.button.emitLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

public class GenericOfferPresenter(
  coroutineScope: CoroutineScope,
  viewModel: CheckoutPresenter,
  private val title: OfferTitle,
  private val inviteUserSharedViewModel: InviteUserPresenter,
  private val stateMapper: OfferResourceProvider,
  private val screenActions: GenericOfferRouter,
) : BasePresenter<CheckoutPresenter>(coroutineScope, viewModel), GenericOfferViewModelContract {
  /**
   * These getters only rename constructor properties; the nested mapping collector reaches the
   * resource provider through one of them.
   */
  private val sharedViewModel get() = inviteUserSharedViewModel
  private val resourceProvider get() = stateMapper
  private val router get() = screenActions
  /**
   * Starts Disabled, and stays that way until the first session item arrives or the user scrolls
   * to the bottom.
   */
  public final override val bottomBarState: MutableStateFlow<ButtonState> = MutableStateFlow(ButtonState.Disabled)

  /**
   * Starts as Loading until the first mapped session item replaces it.
   */
  public final override val contentState: MutableStateFlow<LanteLixResult> = MutableStateFlow(LanteLixResult.Loading)

  init {
    // A null session falls back to an empty flow, so content stays Loading and the button stays
    // Disabled.
    val session: Flow<LanteLixResult> = OfferActionMappingFlow(viewModel.session ?: kotlinx.coroutines.flow.emptyFlow(), this)
    OfferStateToPairFlow(session).onEach { (state, buttonState) ->
      if (state is LanteLixResult.Error) {
        mutableDialogState.emit(GenericDialogState())
      } else {
        contentState.emit(state)
        bottomBarState.emit(buttonState)
      }
    }.launchIn(uiScope)
    // Tracks accepting the offer. Loading shows the button's progress and success closes the
    // screen. On error, a dialog is shown and the button is idle so it can be tapped again.
    viewModel.state.onEach { state ->
      when (state) {
        is AsyncState.Loading -> bottomBarState.emitLoadingState()
        is AsyncState.Data -> router.onClose()
        is AsyncState.Error -> {
          mutableDialogState.emit(GenericDialogState())
          bottomBarState.emitIdleState()
        }
        else -> Unit
      }
    }.launchIn(uiScope)
  }

  public override fun onStart() {
    super<BasePresenter>.onStart()
    // The title is passed again on every start, after the base start handling has run.
    sharedViewModel.setListener(title)
  }

  public override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
    super<BasePresenter>.onDialogNegativeClick(dialogUiState)
    // Session errors and accept errors both show this dialog type, so either one pops the screen
    // on its second button.
    if (dialogUiState is GenericDialogState) {
      router.pop()
    }
  }

  @OptIn(ExperimentalTextApi::class)
  public override fun onTextClick(text: AnnotatedString, offset: Int) {
    // Only the first URL annotation at the tapped offset is used.
    val urlAnnotation = text.getUrlAnnotations(offset, offset).firstOrNull()
    if (urlAnnotation != null) {
      router.openUrl(urlAnnotation.item.url)
    }
    // This check is independent of the URL check, so text carrying both a URL and a "terms tag"
    // string annotation triggers both router calls.
    val stringAnnotation = text.getStringAnnotations(offset, offset).firstOrNull()
    if (stringAnnotation != null && stringAnnotation.tag == "terms tag") {
      router.onTermsClicked()
    }
  }

  public override fun onRetry() {
    uiScope.launch {
      // Waits for the session's first value; a null session yields null here.
      val state = viewModel.session?.first()
      // Only a RentaRel offer is reset. Loading, Error, other offer kinds or a null session close
      // the screen instead.
      if (state !is OffersState.Offer.RentaRel) {
        router.onClose()
      } else {
        viewModel.reset()
      }
    }
  }

  public override fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
    // Reaching the bottom enables the button. Later session items still overwrite this value
    // through the init collector.
    val buttonState: ButtonState = when (scrollDirection) {
      ScrollDirection.Top -> ButtonState.Disabled
      ScrollDirection.Bottom -> ButtonState.IdleState
    }
    bottomBarState.value = buttonState
  }

  /**
   * A hand-written Flow: each collect starts a fresh collection of the session and maps every item
   * before passing it on.
   */
  private class OfferActionMappingFlow(
    private val session: Flow<OffersState>,
    private val presenter: GenericOfferPresenter,
  ) : Flow<LanteLixResult> {
    public override suspend fun collect(collector: FlowCollector<LanteLixResult>) {
      session.collect(OfferActionMappingCollector(collector, presenter))
    }
  }

  private class OfferActionMappingCollector(
    private val collector: FlowCollector<LanteLixResult>,
    private val presenter: GenericOfferPresenter,
  ) : FlowCollector<OffersState> {
    public override suspend fun emit(it: OffersState) {
      // This when is an expression with no else branch, so a new OffersState subtype will not
      // compile until it is handled here.
      val emitResult: LanteLixResult = when (it) {
        OffersState.Error -> {
          LanteLixResult.Error
        }

        OffersState.Loading -> {
          LanteLixResult.Loading
        }

        is OffersState.Offer -> {
          // Only offers need the resource provider to build displayable content.
          presenter.resourceProvider.toLanteLixResult(it)
        }
      }
      collector.emit(emitResult)
    }
  }

  /**
   * Wraps the mapped flow so that each result reaches the presenter together with the button state
   * it implies.
   */
  private class OfferStateToPairFlow(
    private val flow: Flow<LanteLixResult>,
  ) : Flow<Pair<LanteLixResult, ButtonState>> {
    public override suspend fun collect(collector: FlowCollector<Pair<LanteLixResult, ButtonState>>) {
      flow.collect(OfferStateToPairCollector(collector))
    }
  }

  private class OfferStateToPairCollector(
    private val collector: FlowCollector<Pair<LanteLixResult, ButtonState>>,
  ) : FlowCollector<LanteLixResult> {
    public override suspend fun emit(it: LanteLixResult) {
      // Content that still needs scrolling to the bottom keeps the button disabled.
      val buttonState: ButtonState =
        if ((it as? LanteLixResult.Result)?.needScrollBottom == true) ButtonState.Disabled else ButtonState.IdleState
      // Loading and Error are paired with IdleState too; Error never reaches bottomBarState,
      // because the init collector turns it into a dialog.
      collector.emit(it to buttonState)
    }
  }
}
