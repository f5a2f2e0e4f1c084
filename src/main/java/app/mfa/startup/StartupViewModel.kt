/*
 * Merges several app sources into the flows a navigator screen collects: a replayed action state,
 * a nullable challenge action for MFA push dialogs, a background flag and filtered deep links. The
 * init block starts collectors that send share intents to the deep link handler and turn logout
 * state, MFA results, loaded MFA details and firewall results into action states. MFA push links
 * are caught inside the deep link filter, which starts the challenge and sets the challenge
 * action. The dialog callbacks then submit a status, which works only while the challenge action
 * still holds a challenge.
 */
package app.mfa.startup

import analytics.events2.AppReviewTracker
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.approval.ApprovalStatus
import appstate.AppLifecycleMonitor
import com.belrano.data.network.errors.NetworkError
import app.crashreport.ErrorReporter
import deeplinks.DeepLinkHandler
import startup.InitialDestination
import app.dialog.DialogConfig
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.timing.StateRepository
import twofactor.MfaStateRepository as MfaRepository
import mfapush.MfaPushRepository
import mfa.MfaStep as MfaResult
import mfa.MfaState
import ui.main.inject.ChallengeAction
import ui.main.inject.MainNavigator
import app.intent.ShareHandler
import app.result.isSuccess
import app.result.successOrNull
import app.dialog.states.MFAPushVerifyDialogState as MfaPushVerifyDialogState
import appstate.AppState
import app.sync2.ResultSource

class StartupViewModel(
    logoutInteractor: StateRepository,
    mfaRepository: MfaRepository,
    appLifecycleMonitor: AppLifecycleMonitor,
    private val crashlytics: ErrorReporter,
    private val inAppReview: AppReviewTracker,
    private val deepLinksHandler: DeepLinkHandler,
    private val mfaPushRepository: MfaPushRepository,
    private val notificationsRelay: ShareHandler,
    private val wafRelay: ResultSource
): ViewModel(), MainNavigator {

    /**
     * With replay 1, a late collector gets the last state at once. DROP_LATEST means a new emit is
     * discarded instead of suspending when a subscriber lags.
     */
    private val _events: MutableSharedFlow<ActionState> = MutableSharedFlow(replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    /**
     * Any lifecycle state other than Foreground counts as background.
     */
    private val inBackgroundState: Flow<Boolean> = appLifecycleMonitor.observe().map { it != AppState.Foreground }

    // MFA deep links are resolved here and not passed on
    private val deepLinkFlow: Flow<Uri> = deepLinksHandler.deepLinkFlow.filter {
        // The filter lambda can suspend, so the challenge request finishes before the collector
        // gets the next link. Returning false keeps MFA links away from the collector.
        if (DeepLinkHandler.isMfaPushDialogLink(it)) {
            resolveDeepLink(it)
            false
        } else true
    }

    private val _showToolbarResetFlow = MutableStateFlow<ChallengeAction?>(null)

    init {
        //notifications
        viewModelScope.launch {
            notificationsRelay.shareTarget.filterNotNull().collect { intent ->
                launchIntent(intent)
            }
        }

        //deep links: once the activity collects toolbar
        viewModelScope.launch {
            // Deep links are only observed once something collects the handler's flow, here the
            // screen collecting the toolbar flow.
            deepLinksHandler.deepLinkFlow.subscriptionCount.first { it > 0 }
            deepLinksHandler.observeDeepLinks().collect()
        }

        //logout
        viewModelScope.launch {
            // True maps to Idle and false maps to Ready.
            logoutInteractor.stateFlow.collect { currentState ->
                if (currentState) {
                    _events.emit(ActionState.Idle)
                } else {
                    _events.emit(ActionState.Ready)
                }
            }
        }

        //session timeout: the session timer's stop request ends the session as a sign-out does
        viewModelScope.launch {
            // drop(1) skips the first value, and first { it } waits for a later true. The
            // coroutine then ends, so only one stop request signs out.
            appLifecycleMonitor.stopRequested.drop(1).first { it }
            // The logout collector above sees false and emits Ready.
            logoutInteractor.update(false)
        }

        //event
        viewModelScope.launch {
            mfaRepository.mfaResults().filter {
                // first() reads the replayed state and suspends until some state has been emitted.
                // Results arriving while the state is Idle are dropped.
                _events.first() != ActionState.Idle
            }.collect { result ->
                if (result is MfaResult.Failed) {
                    // Only Failed resets to Idle; every other result becomes Ready.
                    _events.emit(ActionState.Idle)
                } else {
                    _events.emit(ActionState.Ready)
                }
            }
        }

        //mfa required: its details loaded after a 428
        viewModelScope.launch {
            // Each Loaded value emits Pending, including repeats.
            mfaRepository.state.filterIsInstance<MfaState.Loaded>().collect { _events.emit(ActionState.Pending) }
        }

        //webAppFirewall
        viewModelScope.launch {
            // Each result is cast to String and wrapped in Reference.
            wafRelay.result.collect { wafResult ->
                _events.emit(ActionState.Reference(wafResult as String))
            }
        }
    }

    /**
     * The same mutable flow is shared with resolveDeepLink and submitChallengeStatus.
     */
    override val router: MutableStateFlow<ChallengeAction?> get() = _showToolbarResetFlow

    override val banner: Flow<Boolean> get() = inBackgroundState

    override val title: MutableSharedFlow<ActionState> get() = _events

    override val toolbar: Flow<Uri> get() = deepLinkFlow

    override fun hideSheet() {
        inAppReview.trackReviewPrompt()
    }

    override fun showMenu(value: DialogConfig) {
        if (value is MfaPushVerifyDialogState) {
            // For the push verify dialog this callback denies the challenge. For any other dialog
            // it clears the challenge action to null.
            submitChallengeStatus(ApprovalStatus.Denied)
        } else {
            viewModelScope.launch {
                _showToolbarResetFlow.emit(null)
            }
        }
    }

    override fun hideMenu(value: DialogConfig) {
        if (value is MfaPushVerifyDialogState) {
            // Mirrors showMenu, but approves the push challenge.
            submitChallengeStatus(ApprovalStatus.Approved)
        } else {
            viewModelScope.launch {
                _showToolbarResetFlow.emit(null)
            }
        }
    }

    override fun showDialog(default: InitialDestination) {
        // Only reports a non-fatal error naming the default destination; navigation is not changed
        // here.
        crashlytics.reportNonFatalError(
            NetworkError("Failed to fetch Start Destination from Initial Activity - Using Default: $default ")
        )
    }

    override fun launchIntent(intent: Intent?) {
        // Share intents collected in init also arrive here.
        deepLinksHandler.handleIntent(intent)
    }

    private suspend fun resolveDeepLink(uri: Uri) {
        // Initial with null is set before the network call. A missing query parameter is passed on
        // as an empty string.
        _showToolbarResetFlow.emit(ChallengeAction.InitialChallengeAction(null))
        val challengeSid = uri.getQueryParameter("challengeSid") ?: ""
        val factorSid = uri.getQueryParameter("factorSid") ?: ""

        val challenge = mfaPushRepository.startChallenge(challengeSid, factorSid).successOrNull()
        // Pending becomes Verified. Denied, Expired and Approved all become Expired. A failed
        // request gives null and becomes Pending(null). Any other status leaves Initial in place.
        when (challenge?.status) {
            ApprovalStatus.Pending -> _showToolbarResetFlow.emit(ChallengeAction.VerifiedChallengeAction(challenge))
            ApprovalStatus.Denied -> _showToolbarResetFlow.emit(ChallengeAction.ExpiredChallengeAction(challenge))
            ApprovalStatus.Expired -> _showToolbarResetFlow.emit(ChallengeAction.ExpiredChallengeAction(challenge))
            ApprovalStatus.Approved -> _showToolbarResetFlow.emit(ChallengeAction.ExpiredChallengeAction(challenge))
            null -> _showToolbarResetFlow.emit(ChallengeAction.PendingChallengeAction(null))
            else -> Unit
        }
    }

    private fun submitChallengeStatus(status: ApprovalStatus) {
        // Does nothing when the current action is null or carries no challenge, for example after
        // a non-push dialog cleared it.
        _showToolbarResetFlow.value?.challengeEntity?.let { challenge ->
            viewModelScope.launch {
                _showToolbarResetFlow.emit(ChallengeAction.InitialChallengeAction(challenge))
                mfaPushRepository.updateChallengeStatus(
                    factorSid = challenge.factorSid,
                    challengeSid = challenge.sid,
                    status = status
                ).run {
                    // On success, Approved emits Cancelled and Denied emits Failed. On failure,
                    // Pending keeps the challenge, so a later submit still finds it.
                    if (isSuccess) {
                        if (status == ApprovalStatus.Approved) {
                            _showToolbarResetFlow.emit(ChallengeAction.CancelledChallengeAction(challenge))
                        } else {
                            _showToolbarResetFlow.emit(ChallengeAction.FailedChallengeAction(challenge))
                        }
                    } else {
                        _showToolbarResetFlow.emit(ChallengeAction.PendingChallengeAction(challenge))
                    }
                }
            }
        }
    }
}
