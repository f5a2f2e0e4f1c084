/*
 * Obtains an AWS WAF token in the background and keeps the latest value in a state flow that
 * currentToken reads. Construction runs observeAvailability, which calls fetchWafToken on the
 * availability provider. Only when that returns true does buildWafToken run. buildWafToken
 * registers a readiness callback and also emits whatever token the provider already holds. Every
 * outcome, including errors, passes through emitToken, which logs a redacted notice and stores the
 * value under a lock.
 */
package app.waf2

import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.logging.DebugLog
import app.sync2.WafTokenProvider
import javax.inject.Provider
import com.amazonaws.waf.mobilesdk.token.WAFTokenProvider
import com.belrano.data.network.errors.NetworkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class WafTokenRepository(
    private val tokenProvider: WAFTokenProvider,
    private val applicationScope: CoroutineScope,
    private val crashlyticsProvider: Provider<ErrorReporter>,
    private val getWafTokenAvailabilityUseCaseProvider: Provider<WafTokenProvider>,
    private val dispatcher: DispatcherProvider
) : WafTokenFetcher {

    /**
     * Starts empty, so currentToken returns an empty string until the first token is emitted.
     */
    private val token = MutableStateFlow("")

    private val crashlytics by lazy { crashlyticsProvider.get() }

    private val wafTokenAvailability by lazy { getWafTokenAvailabilityUseCaseProvider.get() }

    /**
     * Cleared by the first emitToken call and never set back, so it only records whether any token
     * has been emitted yet.
     */
    private var ready = true

    init {
        observeAvailability()
    }

    override fun currentToken(): String = token.value

    private fun buildWafToken() {
        DebugLog.verboseBanner("start buildWafToKen")
        // The fresh Job replaces the scope's job as parent, so cancelling applicationScope does
        // not cancel this work.
        applicationScope.launch(dispatcher.default + Job()) {
            try {
                tokenProvider.onTokenReady { newToken, error ->
                    if (error != null) {
                        emitToken("")
                        val msg =
                            "AWS WAF token creation, failure reason : ${error.metricName}, error code : ${error.value}"
                        reportError(NetworkError.fromException(RuntimeException(msg)))
                    } else {
                        emitToken(newToken.value)
                    }
                }
                // Emits any token the provider already holds so callers need not wait for the
                // callback; when there is none, the empty string is emitted instead.
                val token = if (tokenProvider.token != null && !tokenProvider.token.isTokenNullOrEmpty()) {
                    tokenProvider.token.value
                } else {
                    ""
                }
                emitToken(token)
            } catch (e: Throwable) {
                emitToken("")
                val msg = "AWS WAF token creation failed on unexpected error"
                reportError(NetworkError.fromException(e, msg))
            }
        }
    }

    private fun emitToken(token: String) {
        DebugLog.verboseBanner("WAF token created : ${if (token.isEmpty()) "<empty>" else "<redacted>"}")
        synchronized(this) {
            // An empty token is only reported once the first token has been emitted.
            if (token.isEmpty() && !ready) {
                crashlytics.reportNonFatalError(
                    NetworkError.fromException(RuntimeException("AWS WAF token creation, token is empty"))
                )
            }
            ready = false
            this@WafTokenRepository.token.value = token
        }
    }

    private fun reportError(error: NetworkError) {
        crashlytics.reportNonFatalError(error)
    }

    fun observeAvailability() {
        applicationScope.launch {
            if (wafTokenAvailability.fetchWafToken()) {
                buildWafToken()
            }
        }
    }
}
