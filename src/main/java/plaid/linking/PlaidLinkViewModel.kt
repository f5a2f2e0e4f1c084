/*
 * Turns account-linking events into UI state for a screen that lists external bank accounts.
 * uiState reads the stored accounts, fetches them when none are stored, and runs again whenever
 * onRetry toggles linkJobs. onStart and onLinkRequested launch collectors that map each LinkState
 * through a NavigationTargets destination. The result goes to pendingFlow, or to eventFlow when
 * more information is pending. Those collectors are kept in loadJob so that resetState can cancel
 * them.
 */
package plaid.linking

import bank.account.AccountState
import app.navigation5.NavigationTargets
import analytics.events2.ExternalAccountReporter
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import contract.PlaidLinkContract
import app.error.ApiError
import app.logging.FlowCombine
import app.accounts.sync.AccountSyncSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import plaid.LinkState
import app.account.verification.AccountLinkState
import app.bank.BankAccountRepository
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.isSuccess
import app.result.successOrNull
import bank.account.BankAccountEntity as ExternalBankAccount
import app.core.common.AsyncState
import app.core.common.withRetry
import app.core.common.ToggleState
import java.util.concurrent.CancellationException

class PlaidLinkViewModel(
  private val plaidStatusAdapter: NavigationTargets,
  private val telreDorRepository: BankAccountRepository,
  private val plaidInteractor: AccountSyncSource,
  private val analytics: ExternalAccountReporter
) : BaseViewModel(), PlaidLinkContract {
  override val pendingFlow: MutableStateFlow<AccountLinkState?> = MutableStateFlow(null)
  private val linkJobs: ToggleState = ToggleState()
  /**
   * Only onStart and onLinkRequested assign this, so resetState does not cancel the collector that
   * onProviderSelected launches.
   */
  var loadJob: Job? = null
    private set

  // Stored accounts (loaded when none are stored), restarted on each refresh request
  override val uiState: StateFlow<AsyncState<List<ExternalBankAccount>>> =
    withRetry(linkJobs) {
      telreDorRepository.getAccountState()
        .map {
          // A null stored state forces a remote load; fetchTelreDor throws on failure, and the
          // catch below turns that into AsyncState.Error.
          it ?: fetchTelreDor(true)
        }
        .map {
          // An empty list is reported as AsyncState.Empty rather than Data, whether it was stored
          // or fetched.
          if (it.isNotEmpty()) {
            AsyncState.Data(it)
          } else {
            AsyncState.Empty
          }
        }
        .onStart {
          emit(AsyncState.Loading())
        }
        .catch { error ->
          emit(
            AsyncState.Error(
              error
            )
          )
        }
    }.stateIn(
      viewModelScope,
      SharingStarted.WhileSubscribed(5000),
      AsyncState.Loading()
    )

  override val eventFlow: MutableSharedFlow<String> = FlowCombine.newDropLatestFlow()

  private suspend fun fetchTelreDor(refresh: Boolean): List<ExternalBankAccount> {
    telreDorRepository.loadExternalBankAccounts(refresh).run {
      return when {
        isSuccess() -> successOrNull() ?: emptyList()
        // A failure that has no exception still throws UnknownApiError; a result that is neither
        // success nor failure gives an empty list.
        isFailure() -> run { throw exceptionOrNull() ?: ApiError.UnknownApiError(null) }
        else -> emptyList()
      }
    }
  }

  private suspend fun handleLinkStatus(linkState: LinkState) {
    val state = plaidStatusAdapter.home().map(linkState)
    // A duplicate is reported to analytics and is then still emitted to pendingFlow, like any
    // other state that is not pending, including null.
    if (state is AccountLinkState.DuplicatedAccount) analytics.reportDuplicateAccountError()
    if (state !is AccountLinkState.PendingInfo) {
      pendingFlow.emit(state)
    } else {
      // On pending information, resetState is launched to clear pendingFlow and cancel loadJob,
      // and the account slug, or an empty string, goes to eventFlow.
      resetState()
      eventFlow.emit(state.account.slug ?: "")
    }
  }

  private suspend fun handleLinkAccounts(linkState: LinkState) {
    pendingFlow.emit(
      plaidStatusAdapter.settings().map(linkState)
    )
  }

  private suspend fun handleLinkError(linkState: LinkState) {
    // Unlike handleLinkStatus, this drops a null mapping instead of writing null to pendingFlow.
    when (val state = plaidStatusAdapter.history().map(linkState)) {
      is AccountLinkState.PendingInfo -> {
        resetState()
        eventFlow.emit(state.account.slug ?: "")
      }
      else -> state?.also { pendingFlow.emit(it) }
    }
  }

  override fun clearError() {
    pendingFlow.value = null
  }

  override fun onStart() {
    analytics.reportAddExternalAccountPressed()
    // Any failure other than cancellation becomes GeneralError; when resetState or onLinkRequested
    // cancels the job, collection ends quietly.
    loadJob =
      viewModelScope
        .launch {
          // results are only handled while the launching scope is still active
          plaidInteractor.syncEvents().onEach { state -> if (isActive) handleLinkStatus(state) }
            .catch { cause ->
              if (cause !is CancellationException) pendingFlow.emit(AccountLinkState.GeneralError)
            }
            .collect()
        }
  }

  /**
   * The trailing run { } discards the Job, so the override returns Unit.
   */
  override fun resetState() =
    viewModelScope
      .launch {
        pendingFlow.emit(null)
        // This runs in its own coroutine after the null emit, so when the loadJob collector calls
        // resetState, cancelling that collector does not stop this cleanup.
        loadJob?.cancel()
      }
      .run { }

  override fun onProviderSelected(providerId: String) =
    viewModelScope
      .launch {
        plaidInteractor
          .observeAccounts(providerId)
          .onEach { state -> if (isActive) handleLinkAccounts(state) }
          .catch { cause ->
            if (cause !is CancellationException) pendingFlow.emit(AccountLinkState.GeneralError)
          }
          .collect()
      }
      .run { }

  override fun onLinkRequested(
    id: String,
    accountState: AccountState?
  ) {
    // Cancels the previous loadJob before overwriting it, so resetState stops the only running
    // job.
    loadJob?.cancel()
    loadJob =
      viewModelScope
        .launch {
          // A null accountState, like any state that is not listed, is treated as a failed
          // verification.
          when (accountState) {
            AccountState.PendingVerification -> {
              // Only this branch keeps collecting; the other branches emit once and the job then
              // completes.
              plaidInteractor.fetchTransactions(id, null)
                .onEach { state -> if (isActive) handleLinkError(state) }
                .catch { cause ->
                  if (cause !is CancellationException) {
                    pendingFlow.emit(AccountLinkState.GeneralError)
                  }
                }
                .collect()
            }
            AccountState.PendingInfo -> eventFlow.emit(id)
            AccountState.Refer -> pendingFlow.emit(AccountLinkState.PersonalVerificationRequired)
            else -> pendingFlow.emit(AccountLinkState.VerificationFailed)
          }
        }
  }

  /**
   * Toggling linkJobs restarts the uiState pipeline, which first emits Loading again.
   */
  override fun onRetry() = linkJobs.toggle().run { }
}
