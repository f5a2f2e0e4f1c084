/*
 * Turns four input streams into one screen state for the chat flow. combineStates merges the
 * remote configuration, the conversation, the pre-chat submission status and the paging state.
 * computeState picks a base state by fixed priority, and the paging state can then replace a
 * computed TelleTix. Repeated states are dropped. Each new state starts stateAction in a fresh
 * coroutine on ioDispatcher and is also passed on to the collector.
 */
package app.telletix

import androidx.paging.LoadState
import app.accounts.convert.hasOnlyHiddenFields
import app.accounts.convert.isTermsAndConditionsEnabled
import app.accounts.convert.requiresDorveNo
import app.dorveno.DorveNoSharedState
import chat.feed.TelleTixPagingState
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import java.util.logging.Level
import java.util.logging.Logger

/**
 * ioDispatcher is used only by launchOnCollect. The scope built on it there has its own Job, so
 * launched actions are not cancelled when collection of the returned flow stops.
 */
class TelleTixStateComputer(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val logger: Logger = Logger.getLogger(TAG)

    companion object {
        // The fully qualified class name doubles as the logger name.
        private val TAG: String = TelleTixStateComputer::class.java.name
    }

    /**
     * Every state except DorveNo navigates to the chat feed destination with a null argument.
     */
    enum class ScreenState(val destination: TelleTixDestination = TelleTixDestination.TelleTix(null)) {
        Loading,
        DorveNo(TelleTixDestination.DorveNo()),
        DorveNoSubmitted,
        MidSessionDorveNoRequired,
        MidSessionDorveNoSubmitted,
        TelleTix
    }

    /**
     * combine emits nothing until all four flows have produced a value, and then recomputes
     * whenever any of them changes. The returned flow is cold, so every collector subscribes to
     * the inputs again.
     */
    fun combineStates(
        remoteConfigFlow: Flow<Result<RemoteConfiguration>>,
        conversationFlow: Flow<Result<Conversation>>,
        dorveNoSubmissionStatusFlow: Flow<DorveNoSharedState.SubmissionStatus>,
        pagingStateFlow: Flow<TelleTixPagingState>,
        stateAction: suspend (state: ScreenState) -> Unit
    ): Flow<ScreenState> = combine(
        remoteConfigFlow,
        // Only react when the conversation result changes its kind
        conversationFlow.distinctUntilChangedBy { it::class.java },
        dorveNoSubmissionStatusFlow,
        pagingStateFlow
    ) { remoteConfigState, conversationState, dorveNoState, telleTixPagingState ->
        logger.log(Level.INFO, "${remoteConfigState::class.java.simpleName}<${RemoteConfiguration::class.java.simpleName}>${(if (remoteConfigState is Result.Error) ": ${remoteConfigState.exception.message}" else "")}")
        logger.log(Level.INFO, "${conversationState::class.java.simpleName}<${Conversation::class.java.simpleName}>${(if (conversationState is Result.Error) ": ${conversationState.exception.message}" else "")}")

         // computeState gives a base state, and the when below may swap a TelleTix for a loading
         // or mid-session state. Example: config Success, conversation Success and refreshState
         // Loading give TelleTix, which becomes Loading.
         computeState(remoteConfigState, conversationState, dorveNoState).let { state ->
             logger.log(Level.INFO, "Post computeState $state")

             // Paging state only overrides a computed TelleTix. The refresh check comes first, so
             // a loading refresh hides a failed entry until it finishes.
             when {
                 state == ScreenState.TelleTix && telleTixPagingState.refreshState == LoadState.Loading -> {
                     logger.log(Level.INFO, "Launching TelleTix. Paging refresh state loading")
                     ScreenState.Loading
                 }

                 // A failed paging entry with a submitted status gives MidSessionDorveNoSubmitted,
                 // and with an unsubmitted status gives MidSessionDorveNoRequired. Any other
                 // status keeps TelleTix.
                 state == ScreenState.TelleTix && telleTixPagingState.hasFailedEntry() && dorveNoState == DorveNoSharedState.SubmissionStatus.Submitted -> {
                     logger.log(Level.INFO, "Mid-session pre-chat submitted")
                     ScreenState.MidSessionDorveNoSubmitted
                 }

                 state == ScreenState.TelleTix && telleTixPagingState.hasFailedEntry() && dorveNoState == DorveNoSharedState.SubmissionStatus.Unsubmitted -> {
                     logger.log(Level.INFO, "Mid-session pre-chat required")
                     ScreenState.MidSessionDorveNoRequired
                 }

                 else -> state
             }
        }
    }.distinctUntilChanged()
        .launchOnCollect(stateAction)

    /**
     * Branches are tried in order, so a loading config wins over everything else. A missing or
     * failed config opens the chat feed even when no conversation exists. The pre-chat branches
     * are reached only when the conversation is neither Loading nor Success.
     */
    private fun computeState(
        remoteConfigState: Result<RemoteConfiguration>,
        conversationState: Result<Conversation>,
        dorveNoState: DorveNoSharedState.SubmissionStatus
    ) = when {
        remoteConfigState is Result.Loading -> {
            logger.log(Level.INFO, "Remote Configuration loading")
            ScreenState.Loading
        }

        conversationState is Result.Loading -> {
            logger.log(Level.INFO, "Display loading screen while we attempt to fetch the conversation")
            ScreenState.Loading
        }

        remoteConfigState is Result.Empty || remoteConfigState is Result.Error -> {
            logger.log(Level.INFO, "Remote Configuration missing or failed")
            ScreenState.TelleTix
        }

        conversationState is Result.Success -> {
            logger.log(Level.INFO, "Conversation exists. Proceed to the chat feed")
            ScreenState.TelleTix
        }

        // Terms or a required pre-chat are checked before the hidden-only case. Example: config
        // Success with terms enabled, conversation Empty and status Unsubmitted give DorveNo.
        dorveNoState == DorveNoSharedState.SubmissionStatus.Unsubmitted && remoteConfigState is Result.Success && (remoteConfigState.data.isTermsAndConditionsEnabled() || remoteConfigState.data.requiresDorveNo()) -> {
            logger.log(Level.INFO, "Conversation missing and remote configuration should load pre-chat.")
            ScreenState.DorveNo
        }

        // When only hidden pre-chat fields exist, this yields DorveNoSubmitted without showing a
        // form.
        dorveNoState == DorveNoSharedState.SubmissionStatus.Unsubmitted && remoteConfigState is Result.Success && remoteConfigState.data.hasOnlyHiddenFields() -> {
            logger.log(Level.INFO, "Only Hidden pre-chat is enabled.")
            ScreenState.DorveNoSubmitted
        }

        // An unsubmitted state with no pre-chat requirement falls through to TelleTix.
        dorveNoState == DorveNoSharedState.SubmissionStatus.Submitted && remoteConfigState is Result.Success -> {
            logger.log(Level.INFO, "Pre-Chat was submitted and no existing conversation found.")
            ScreenState.DorveNoSubmitted
        }

        else -> {
            // This is reached, for example, with config Success, conversation Error, status
            // Unsubmitted and no terms, required or hidden-only pre-chat.
            logger.log(Level.INFO, "Otherwise, open chat feed")
            ScreenState.TelleTix
        }
    }

    // Starts stateAction for every value in its own coroutine on the IO dispatcher, then passes the value on
    private fun <T> Flow<T>.launchOnCollect(stateAction: suspend (state: T) -> Unit) = object : Flow<T> {
        // Each collect re-collects the upstream flow, wrapping the collector so every value passes
        // through the emit below.
        override suspend fun collect(collector: FlowCollector<T>) {
            this@launchOnCollect.collect(object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    // The launch is not awaited, so several state actions can run at once on the
                    // IO dispatcher and may finish out of order.
                    CoroutineScope(ioDispatcher).launch {
                        logger.log(Level.INFO, "Launch state action: ${value.toString()}")
                        stateAction(value)
                    }
                    // The value is forwarded right away, whatever stage stateAction has reached.
                    collector.emit(value)
                }
            })
        }
    }
}
