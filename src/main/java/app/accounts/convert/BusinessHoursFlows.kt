package app.accounts.convert

import core.BusinessHoursSource
import chat.feed.ShareFlowBuilder
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.getData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits a [Result.Loading] value first to signal the interim loading state and then emit
 * the result of the business hours.
 */
fun BusinessHoursSource.withLoadingState() =
    flow {
        // Loading goes out before loadBusinessHours is called, so collectors can show the interim
        // state while the load runs.
        emit(Result.Loading)
        emit(fetchRemoteConfig())
    }

/**
 * A flow that emits a true value if the given timestamp falls within the organization's business
 * hours; false otherwise.
 *
 *
 * If no business hours info is available, this flow will emit with true. A false
 * value is only emitted when business hours info is available AND the timestamp falls
 * outside the business hours.
 */
fun BusinessHoursSource.withinBusinessHoursFlow(timestamp: Long): Flow<Boolean> =
    flow {
        // Only a non-null value from getData can lead to false; any result that getData maps to
        // null, such as a failure, ends up emitting true below.
        val businessHoursInfo = fetchBusinessHours().getData()

        // Missing business hours info counts as being within business hours.
        emit(businessHoursInfo == null || businessHoursInfo.isWithinBusinessHours(timestamp))
    }

fun BusinessHoursSource.shareIn(scope: CoroutineScope) =
    ShareFlowBuilder(scope, businessHoursFlow()).build()
