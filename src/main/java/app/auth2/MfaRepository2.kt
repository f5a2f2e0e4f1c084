/*
 * Runs a multi-factor sign-in flow as one state machine held in a StateFlow: refresh loads MFA
 * data, sendToken asks the remote source to send a code, and verifyToken checks the code that is
 * entered. Each action reads the current state first and returns without effect when called out of
 * order, so the sequence is refresh, sendToken, verifyToken, with retries allowed from the error
 * state. Every action runs through launchJob, which cancels any still-active earlier job and
 * suspends until the new block finishes. Failures are recorded in Crashlytics, and server errors
 * are turned into ErrorType values by mapErrorCode.
 */
package app.auth2

import app.error.ApiException
import app.result.DataError
import app.result.DataResult
import com.belrano.data.models.mfa.toMfaPayload
import com.belrano.data.network.errors.MFAVerificationError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mfa.ErrorInfo
import mfa.ErrorType
import mfa.MfaState
import mfa.MfaStep
import model.MfaUpdate
import twofactor.MfaStateRepository

class MfaRepository2(
    private val remoteDataSource: MfaRepository,
    private val crashlytics: FirebaseCrashlytics
) : MfaStateRepository, repository.MfaRepository {

    /**
     * Starts at Pending(Reset), so the first refresh call is accepted.
     */
    override val state: MutableStateFlow<MfaState> =
        MutableStateFlow(MfaState.Pending(MfaStep.Reset))


    /**
     * Holds the most recently launched job so the next launchJob call can cancel it if it is still
     * running.
     */
    private var job: Job? = null
    private val mutex = Mutex()

    override fun clear() {
        // Intentionally empty.
    }

    override suspend fun refresh() {
        mutex.withLock {
            // Any Pending step passes, including Done and Failed, so the flow can be loaded again
            // after it has finished.
            if (state.value !is MfaState.Pending) {
                return
            }
            launchJob {
                state.emit(MfaState.Loading)
                when (val result = remoteDataSource.getMfaData()) {
                    is DataResult.Success -> state.emit(MfaState.Loaded(result.value.toMfaPayload()))
                    is DataResult.Failure -> {
                        when (val error = result.error) {
                            is DataError.GeneralError -> {
                                // Failures still end in Loaded, with a default ErrorInfo, so
                                // sendToken stays callable afterwards; any other DataError leaves
                                // the state at Loading.
                                state.emit(MfaState.Loaded(ErrorInfo()))
                                crashlytics.recordException(Throwable("Get MFA Error", error.throwable))
                            }

                            is DataError.ServerError -> {
                                state.emit(MfaState.Loaded(ErrorInfo()))
                                crashlytics.recordException(Throwable("Get MFA Error", error.serverException))
                            }

                            else -> {
                                /** No Op. */
                            }
                        }
                    }
                }
            }
        }
    }

    override suspend fun sendToken(): ErrorType? {
        val currentState = state.value
        // The lambda below writes this variable, and because launchJob suspends until the block
        // completes, the value is final by the return.
        var tooManyTries: ErrorType? = null
        if (currentState !is MfaState.Loaded && currentState !is MfaState.Error && currentState !is MfaState.Sending) {
            return tooManyTries
        }
        launchJob {
            // Emits Sending before the request, and the state stays Sending whether the send
            // succeeds or fails.
            state.emit(MfaState.Sending(currentState.phoneNumber))
            when (val result = remoteDataSource.sendToken()) {
                is DataResult.Failure -> {
                    when (val error = result.error) {
                        is DataError.GeneralError -> {
                            crashlytics.recordException(Throwable("Send Token Error", error.throwable))
                        }

                        is DataError.ServerError -> {
                            // Only a server error can produce a result; for example, an
                            // authy_error with code 60017 maps to TooManyTries and is returned,
                            // while a general error returns null.
                            val type = mapErrorCode(error.serverException)
                            if (type == ErrorType.TooManyTries) {
                                tooManyTries = ErrorType.TooManyTries
                            }
                            crashlytics.recordException(Throwable("Send Token Error", error.serverException))
                        }

                        else -> {
                            /** No Op. */
                        }
                    }
                }

                is DataResult.Success -> {}
            }
        }
        return tooManyTries
    }

    override suspend fun verifyToken(token: String) {
        val currentState = state.value
        // Allowing Error here lets a wrong code be retried without sending a new one.
        if (currentState !is MfaState.Sending && currentState !is MfaState.Error) {
            return
        }

        launchJob {
            state.emit(MfaState.Verifying(currentState.phoneNumber))

            // Success moves to Pending(Done), which observers see as Close; any DataError other
            // than the two handled below leaves the state at Verifying.
            when (val result = remoteDataSource.verifyToken(token)) {
                is DataResult.Success -> state.emit(MfaState.Pending(MfaStep.Done))
                is DataResult.Failure -> {
                    when (val error = result.error) {
                        is DataError.GeneralError -> {
                            state.emit(
                                MfaState.Error(
                                    currentState.phoneNumber,
                                    ErrorType.Unknown
                                )
                            )
                            crashlytics.recordException(Throwable("Verify Token Error", error.throwable))
                        }

                        is DataError.ServerError -> {
                            // For example, errorCode token_is_not_valid yields Error(phone,
                            // WrongPinCode), which observers receive as a TokenError.
                            state.emit(
                                MfaState.Error(
                                    currentState.phoneNumber,
                                    mapErrorCode(error.serverException)
                                )
                            )
                            crashlytics.recordException(Throwable("Verify Token Error", error.serverException))
                        }

                        else -> {
                            /** No Op. */
                        }
                    }
                }
            }
        }
    }

    /**
     * The resulting Pending state also lets a later refresh start the flow again.
     */
    override suspend fun emitTooManyTries() {
        launchJob {
            state.emit(MfaState.Pending(MfaStep.Failed(ErrorType.TooManyTries)))
        }
    }

    override suspend fun emitSuccess() {
        launchJob { state.emit(MfaState.Pending(MfaStep.Done)) }
    }

    /**
     * Emits one MfaUpdate for each value the state flow emits, starting with the current one.
     */
    override fun observeState(): Flow<MfaUpdate> = state.map { it.toMfaUpdate() }

    override suspend fun lockOut() = emitTooManyTries()

    /**
     * The ErrorType returned by sendToken is dropped here.
     */
    override suspend fun requestNewToken() {
        sendToken()
    }

    private fun MfaState.toMfaUpdate(): MfaUpdate = when (this) {
        is MfaState.Pending -> when (step) {
            MfaStep.Reset -> MfaUpdate.Idle
            MfaStep.Done -> MfaUpdate.Close
            is MfaStep.Failed -> MfaUpdate.TokenError(ErrorInfo(phoneNumber = phoneNumber), step.error)
        }
        // Loading and Pending(Reset) both map to Idle, so observers cannot tell them apart.
        MfaState.Loading -> MfaUpdate.Idle
        is MfaState.Loaded -> MfaUpdate.Details(mfa)
        is MfaState.Sending -> MfaUpdate.WaitForToken(ErrorInfo(phoneNumber = phoneNumber))
        is MfaState.Verifying -> MfaUpdate.Verifying(ErrorInfo(phoneNumber = phoneNumber))
        is MfaState.Error -> MfaUpdate.TokenError(ErrorInfo(phoneNumber = phoneNumber), errorType)
    }

    /**
     * coroutineScope returns only after the launched child finishes, so callers suspend for the
     * whole block and exceptions thrown by it reach the caller.
     */
    private suspend fun launchJob(block: suspend () -> Unit) {
        job?.let {
            if (it.isActive) it.cancel()
        }
        coroutineScope {
            job = launch {
                block.invoke()
            }
        }
    }

    /**
     * Only MFAVerificationError carries usable codes; any other ApiException, and any unlisted
     * code, maps to Unknown.
     */
    private fun mapErrorCode(error: ApiException): ErrorType {
        if (error is MFAVerificationError) {
            return when {
                error.errorCode =="authy_error" -> {
                    when (error.authyErrorCode) {
                        "60020" -> ErrorType.WrongPinCode
                        "60017", "60003" -> ErrorType.TooManyTries
                        else -> ErrorType.Unknown
                    }
                }

                error.errorCode == "token_is_not_valid" -> ErrorType.WrongPinCode
                else -> ErrorType.Unknown
            }
        }
        return ErrorType.Unknown
    }

}
