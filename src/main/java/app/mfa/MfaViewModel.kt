package app.mfa

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mfa2.MFAViewModel
import mfa.ErrorType
import repository.MfaRepository
import java.util.concurrent.CancellationException

/**
 * Shared MFA view model.
 */
class MfaViewModel(private val mfaRepository: MfaRepository) :
    BaseViewModel(), MFAViewModel {

    /**
     * Counts only tokens sent for verification; it is never reset here, and MfaStateCollector
     * reads it.
     */
    internal var attemptCount: Int = 0
    // Running countdown, cancelled before a new one starts.
    private var counterJob: Job? = null
    override val counter = MutableStateFlow(0)
    override val mfaState = MutableStateFlow<MfaViewState>(MfaViewState.None)
    override val discardRequested = MutableStateFlow(false)

    init {
        // Map repository updates to view states for the lifetime of this view model.
        viewModelScope.launch {
            mfaRepository.observeState()
                .collect(MfaStateCollector(this@MfaViewModel))
        }
    }

    /**
     * Moves from a token error back to waiting for a token.
     */
    override fun waitForToken() {
        val state = mfaState.value
        // Only a token error moves back to waiting; any other state is left unchanged.
        if (state is MfaViewState.TokenError) {
            viewModelScope.launch {
                mfaState.emit(MfaViewState.WaitForToken(state.mfa))
            }
        }
    }

    /**
     * On submit pressed with a given 7 digit token.
     * Locks out once three tokens were submitted.
     */
    override fun submitToken(token: String) {
        viewModelScope.launch {
            // Once three well-formed tokens were verified, every later submit locks out instead of
            // verifying.
            if (attemptCount == 3) {
                mfaRepository.lockOut()
            } else {
                // Exactly seven digits, e.g. "1234567"; an empty string passes isDigitsOnly but
                // fails the length check.
                val validationResult =
                    TextUtils.isDigitsOnly(token) && token.length == 7
                if (validationResult) {
                    // Incremented before verifying, so the collector already sees 3 when the third
                    // token's error arrives.
                    attemptCount++
                    mfaRepository.verifyToken(token)
                } else {
                    // Malformed input does not count as an attempt and keeps the current
                    // ErrorInfo.
                    mfaState.emit(
                        MfaViewState.TokenError(
                            mfa = mfaState.value.mfa,
                            ErrorType.PinCodeValidation
                        )
                    )
                }
            }
        }
    }

    /**
     * Requests a new token.
     */
    override fun resendToken() {
        viewModelScope.launch {
            mfaRepository.requestNewToken()
        }
    }

    /**
     * Begin a coroutine that emits a countdown on counter.
     *
     * If there's already a counter running, the job will cancel before starting a new one.
     * On too many tries the counter is discarded and a discard is requested.
     */
    override fun startCountdown(count: Int) {
        viewModelScope.launch {
            // Shows the start value before the send call returns.
            counter.emit(count)
            // Attempt to tell the service to send a token.
            val result = mfaRepository.sendToken()
            if (result != ErrorType.TooManyTries) {
                // The previous countdown is cancelled so two loops never emit into counter at
                // once.
                counterJob?.cancel(CancellationException("Discard Previous Counter. Starting a new  one"))
                counterJob =
                    launch {
                        // Inclusive range, e.g. count 30 emits 30 down to 0, 31 values about one
                        // second apart.
                        for (i in count downTo 0) {
                            counter.emit(i)
                            delay(1_000)
                        }
                    }
            } else {
                counterJob?.cancel(CancellationException("Discard Previous Counter, and discard the send request"))
                // Too many tries: no countdown runs; the discard flag is raised and counter reset
                // to 0.
                discardRequested.emit(true)
                counter.emit(0)
            }
        }
    }

    override fun clearDiscardRequest() {
        viewModelScope.launch {
            discardRequested.emit(false)
        }
    }
}
