/*
 * Drives the checking account details screen. It collects the view model's async state in uiScope
 * and, through the mapper and resource provider, turns it into contentState. It also handles user
 * actions: copying numbers to the clipboard with analytics and a toast, routing to the website,
 * pausing and closing. The collection starts in init, so emissions begin as soon as the presenter
 * is built.
 */
package app.checking

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import app.accountdetails.AccountDetailsMapper
import accountdetails.AccountDetailsHost as AccountDetailsModel
import app.accountdetails.AccountDetailsResourceProvider
import accountdetails.AccountDetailsRouter
import accountdetails.AccountDetailsViewModel
import app.contact.ContactInfo
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.resetDialogState as dismissDialog
import app.dialog.states.SubtitleDialogState
import app.feedback.SuccessToast
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.belrano.app.R

class CheckingAccountPresenter(
  uiScope: CoroutineScope,
  viewModel: AccountDetailsModel,
  private val context: Context,
  private val router: AccountDetailsRouter,
  private val deviceInfoProvider: ContactInfo,
  private val resourceProvider: AccountDetailsResourceProvider,
  private val mapper: AccountDetailsMapper,
) : BasePresenter<AccountDetailsModel>(uiScope, viewModel), AccountDetailsViewModel {

  /**
   * Starts as Empty and is replaced by the first upstream emission.
   */
  override val contentState: MutableStateFlow<AsyncState<CheckingAccountUiState>> =
    MutableStateFlow(AsyncState.Empty)

  /**
   * Carries transient dialogs such as the copy toast; onRetry resets it.
   */
  override val emptyDialogState: MutableStateFlow<DialogConfig> =
    MutableStateFlow(DialogConfig.DefaultDialogConfig())

  /**
   * Holds the legal footer text; it stays null until a state with an account slug arrives.
   */
  override val dialogState7: MutableStateFlow<AnnotatedString?> = MutableStateFlow(null)

  init {
    viewModel.state.onEach { state ->
      when (state) {
        // An empty upstream is shown as data, namely the default empty screen, rather than as a
        // loading or error state.
        AsyncState.Empty -> contentState.emitData(data = resourceProvider.getDefaultState())
        is AsyncState.Loading -> contentState.emitLoading()

        is AsyncState.Data -> {
          val accountState = state.data
          contentState.emitData(mapper.map(state = accountState))
          // The legal text is emitted only for a slug-filtered view; the unfiltered view leaves
          // the footer unchanged.
          if (accountState.accountSlug.isNotEmpty()) {
            dialogState7.emit(resourceProvider.getLegalText())
          }
        }

        is AsyncState.Error -> contentState.emitError(
          error = state.error,
          data = resourceProvider.getDefaultState()
        )
      }
    }.launchIn(uiScope)
  }

  /**
   * The base handling runs first; only a SubtitleDialogState's Continue (its secondary button)
   * tracks and opens the website.
   */
  override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
    super<BasePresenter>.onDialogNegativeClick(dialogUiState)
    when (dialogUiState) {
      is SubtitleDialogState -> {
        viewModel.analyticsEvents.reportOrderCheckBooksTap()
        router.openUrl(resourceProvider.getWebsiteUrl())
      }
      else -> {}
    }
  }

  override fun onPause() {
    router.onPause()
  }

  /**
   * Each tap reports an analytics event for the copied kind, replaces the primary clip, then shows
   * the toast.
   */
  override fun onItemClick(item: CheckingAccountCopyItem) {
    when (item.checkingAccountCopyType) {
      AccountType.ACCOUNT -> viewModel.analyticsEvents.reportAccountNumberCopied()
      AccountType.ROUTING -> viewModel.analyticsEvents.reportRoutingNumberCopied()
    }

    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The clip label is empty; only the text value is copied.
    val clip = ClipData.newPlainText("", item.copyValue)
    clipboard.setPrimaryClip(clip)

    showCopyToast(item.checkingAccountCopyType)
  }

  /**
   * Maps the copied kind to its confirmation string and emits it on emptyDialogState; emitting is
   * a suspend call, so it runs in a coroutine.
   */
  private fun showCopyToast(accountType: AccountType) {
    val copyText = when (accountType) {
      AccountType.ACCOUNT -> ofResource(R.string.checking_account_number_copied)
      AccountType.ROUTING -> ofResource(R.string.checking_account_routing_copied)
    }

    // The toast is emitted only when getPhoneCount returns less than 33; otherwise the copy still
    // happens but no toast is shown.
    if (deviceInfoProvider.getPhoneCount() < 33) {
      uiScope.launch {
        emptyDialogState.emit(SuccessToast(copyText))
      }
    }
  }

  override fun onRetry() {
    // dismissDialog is resetDialogState imported under another name, applied to emptyDialogState.
    uiScope.launch { emptyDialogState.dismissDialog() }
  }

  /**
   * Shows the website prompt (the checkbooks entry and the footer) instead of leaving; only onClose
   * pops the screen.
   */
  override fun onBack() {
    mutableDialogState.value = SubtitleDialogState(
      DialogConfig.DialogText.ResourceText(ofResource(R.string.checking_and_savings_website_cta))
    )
  }

  /**
   * Unlike onBack, this leaves the screen directly through the router.
   */
  override fun onClose() {
    router.pop()
  }
}
