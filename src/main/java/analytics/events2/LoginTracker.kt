/*
 * Reports login screen events and classifies a finished login attempt by method and outcome.
 * trackLoginResult does this through the private helpers, and only it calls them. Each public
 * method other than trackLoginResult sends one fixed event. Biometric and credential successes
 * share the event name "login success" and differ only in their message.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import app.login.LoginViewType as LoginMethodType
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.isSuccess
import com.belrano.data.network.errors.LoginError

class LoginTracker(private val reporter: AnalyticsReporter) : ScreenTracker() {

    private fun trackBiometricFailure(reason: String) = reporter.report(
        eventName = "login submit error",
        message = "Biometric ID NOT OK: $reason",
    )

    private fun trackBiometricSuccess() = reporter.report(
        eventName = "login success",
        message = "User successfully biometric logged in",
    )

    /**
     * errorCode is stored under the "reason" key and errorId under "transaction_id". A null in
     * either becomes an empty string, so the map always has both keys.
     */
    private fun trackLoginError(reason: String, errorCode: String? = null, errorId: String? = null) =
        reporter.report(
            eventName = "login error",
            message = "login failed error: $reason",
            map = mapOf(
                "reason" to (errorCode.orEmpty()),
                "transaction_id" to (errorId.orEmpty()),
            )
        )

    private fun trackLoginSuccess() =
        reporter.report(
            eventName = "login success",
            message = "User successfully logged in",
        )

    override fun trackScreenView() =
        reporter.report(
            eventName = "login screen",
            message = "User viewed login screen",
        )

    fun trackApplyClick() =
        reporter.report(
            eventName = "tapped on \"apply for account\" button",
            message = "tapped on \"apply for account\" button",
        )

    fun trackRootDetected() =
        reporter.report(
            eventName = "JB Device Detection Modal",
            message = "Device detected as rooted",
        )

    fun trackCompanyProductsFailed() =
        reporter.report(
            eventName = "Login failed",
            message = "Failed load company products",
        )

    /**
     * The message text is fixed; no retry count is passed in or checked here.
     */
    fun trackRetriesExceeded() =
        reporter.report(
            eventName = "login submit retries",
            message = "Biometric Login retries number exceeded 2",
        )

    fun trackTouchIdClick() =
        reporter.report(
            eventName = "login screen link Touch ID",
            message = "User clicked on Login with Touch ID",
        )

    fun trackLoginResult(loginMethodType: LoginMethodType, response: DataResult<Any?>) {
        // Only BIOMETRICS and CREDENTIALS report anything; every other login view type falls to
        // the silent else branch.
        when(loginMethodType) {
            LoginMethodType.BIOMETRICS -> {
                // Success and failure are tested separately, so a result that matches neither
                // produces no event.
                if (response.isSuccess) {
                    trackBiometricSuccess()
                } else if (response.isFailure) {
                    // The exception is formatted through a string template, so a missing exception
                    // is reported as the text "null".
                    trackBiometricFailure("${response.exceptionOrNull()}")
                }
            }
            LoginMethodType.CREDENTIALS -> {
                if (response.isSuccess) {
                    trackLoginSuccess()
                } else if (response.isFailure) {
                    val e = response.exceptionOrNull()
                    // A LoginError adds its reason and transactionId to the map. Any other
                    // exception, including null, reports only its text and leaves both map values
                    // empty.
                    when (e) {
                        is LoginError -> trackLoginError(
                            reason = "${e}",
                            errorCode = e.reason,
                            errorId = e.transactionId,
                        )
                        else -> trackLoginError(reason = "${e}")
                    }
                }
            }

            else -> {
                // no-op
            }
        }
    }

    fun trackLoginSubmit() =
        reporter.report(
            eventName = "login submit",
            message = "User clicked on the login button in the login screen",
        )
}
