/*
 * Fetches the Firebase Cloud Messaging token as a DataResult. awaitToken turns the Firebase task
 * callback into a suspending call. fetchToken reports any failure to the error reporter and then
 * returns the same result unchanged.
 */
package app.fcm

import app.crashreport.ErrorReporter
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import com.belrano.data.network.errors.BvNetworkError
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TokenFetcher(private val crashReporter: ErrorReporter) : FcmTokenRetriever {

  override suspend fun fetchToken(): DataResult<String> {
    val result = awaitToken()
    result.exceptionOrNull()?.let {
      crashReporter.reportNonFatalError(
        BvNetworkError.fromException(it, "Task to fetch FCM token is failed")
      )
    }
    return result
  }

  private suspend fun awaitToken(): DataResult<String> {
    // The coroutine resumes only from the completion listener, so the caller stays suspended until
    // Firebase finishes the token task.
    return suspendCoroutine { continuation ->
      FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (!task.isSuccessful) {
          continuation.resume(
            DataResult.Failure(DataError.GeneralError(throwable = task.exception))
          )
        } else {
          continuation.resume(DataResult.Success(task.result))
        }
      }
    }
  }
}
