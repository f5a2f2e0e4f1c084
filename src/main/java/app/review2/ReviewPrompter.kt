package app.review2

import android.app.Activity
import app.logging.FlowCombine
import app.result.successOrNull
import com.google.android.play.core.review.ReviewManager
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import settings.SettingsRepository
import status.ReviewStatus

/**
 * Helper that checks if it is time to prompt the user with the app review flow.
 */
class ReviewPrompter(
    private val settingsRepository: SettingsRepository,
    private val reviewManager: ReviewManager,
) : ReviewHelper {

    private val events = FlowCombine.newDropLatestFlow<Unit>()

    /**
     * Each trigger that passes the settings check yields one status; a failed settings read counts
     * as false, so that trigger is dropped and emits nothing.
     */
    override fun observeStatus(activity: Activity): Flow<ReviewStatus> {
        return events
            // only go on when the user's settings allow a review prompt
            .filter { settingsRepository.getSettings().successOrNull()?.isDisplayMobileReview ?: false }
            .map { requestReview() }
            .onEach { reviewTask ->
                if(reviewTask.isSuccessful) launchAndAwait(reviewTask, activity)
            }
            .map { reviewTask ->
                if(reviewTask.isSuccessful) ReviewStatus.REQUESTED else ReviewStatus.SKIPPED
            }
    }

    /**
     * The prompt itself runs in whoever collects observeStatus; this only feeds a Unit into the
     * shared events stream.
     */
    override suspend fun sendReviewTrigger() {
        events.emit(Unit)
    }

    /**
     * The caller must pass a successful task, since reading result on a failed task throws; the
     * isSuccessful check in observeStatus keeps that rule.
     */
    private suspend fun launchAndAwait(reviewTask: Task<*>, activity: Activity): Task<*> {
        return suspendCoroutine<Task<*>> { continuation ->
            val reviewInfo = reviewTask.result as ReviewInfo
            val reviewFlow = reviewManager.launchReviewFlow(activity, reviewInfo)
            // Resumes with the original request task once the launched flow completes, successful
            // or not, so the status shows only whether requestReview succeeded.
            reviewFlow.addOnCompleteListener { _ -> continuation.resume(reviewTask) }
        }
    }

    /**
     * A failed request still resumes normally with the failed task, which observeStatus maps to
     * SKIPPED.
     */
    private suspend fun requestReview(): Task<ReviewInfo> {
        return suspendCoroutine { continuation ->
            reviewManager.requestReviewFlow().addOnCompleteListener { task -> continuation.resume(task) }
        }
    }
}
