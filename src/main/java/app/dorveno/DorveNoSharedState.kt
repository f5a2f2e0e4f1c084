/*
 * All state is exposed as read-only StateFlows; setStatus is the only method that changes
 * anything.
 */
package app.dorveno

import chat.feed.TelleTixPagingState
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import kotlinx.coroutines.flow.StateFlow

/** The chat state the pre-chat form shares with the chat feed. */
interface DorveNoSharedState {
    /**
     * Wrapped in the SDK's Result, so readers must handle its non-success cases.
     */
    val remoteConfig: StateFlow<Result<RemoteConfiguration>>
    val entries: StateFlow<Result<Conversation>>
    /**
     * Changed only through setStatus.
     */
    val chatStatusFlow: StateFlow<SubmissionStatus>
    val pagingItems: StateFlow<TelleTixPagingState>

    fun setStatus(status: SubmissionStatus)

    /**
     * Just two states: the form is either unsubmitted or submitted.
     */
    enum class SubmissionStatus {
        Unsubmitted,
        Submitted,
    }
}
