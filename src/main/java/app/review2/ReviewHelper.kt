package app.review2

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import status.ReviewStatus

/**
 * Asks for an in-app review when a trigger arrives and the user's settings allow it.
 */
interface ReviewHelper {
    fun observeStatus(activity: Activity): Flow<ReviewStatus>

    suspend fun sendReviewTrigger()
}
