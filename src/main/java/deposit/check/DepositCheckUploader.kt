/*
 * Uploads a check deposit's front and back images and turns the repository's upload stream into
 * UploadState events for the caller. The public entry point first emits InProgress(0), then passes
 * upload progress and errors straight through. Once the repository reports success, the server's
 * response decides whether status polling runs. A response rejected only because the deposit was
 * already processed is handled like a success, and its error text is carried along. The
 * RDCImprovements feature flag decides whether the poller runs or Success is emitted at once.
 */
package deposit.check

import app.deposit4.DepositCheckEntity
import app.deposit4.DepositCheckResultEntity
import app.flags3.FeatureFlag
import app.result.ProgressResult
import app.result.toThrowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import app.depositcheck.DepositCheckRepository
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository

class DepositCheckUploader(
    private val depositCheckRepository: DepositCheckRepository,
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val depositCheckStatusPollingUseCase: OcrStatusPoller,
) {
    fun uploadDepositCheck(
        requestId: String,
        amountInCents: Long,
        selectedAccountId: String,
        encodedImageFront: String,
        encodedImageBack: String,
        isBackScanAutoMode: Boolean,
        isFrontScanAutoMode: Boolean,
    ): Flow<UploadState> = flow {
        // Emitted before any repository work, so collectors see a state even if the upload flow
        // produces nothing.
        emit(UploadState.InProgress(0))
        val deposit = DepositCheckEntity(
            requestId = requestId,
            amountInCents = amountInCents,
            front = encodedImageFront,
            rear = encodedImageBack,
            account = selectedAccountId,
            isBackScanAutoMode = isBackScanAutoMode,
            isFrontScanAutoMode = isFrontScanAutoMode,
        )

        // Progress and error results each become one event, while a success result switches to the
        // polling flow. flatMapMerge merges that polling flow's events into the same output.
        emitAll(depositCheckRepository.uploadDepositCheck(deposit).flatMapMerge { state ->
            when (state) {
                is ProgressResult.ErrorState -> {
                    flowOf(UploadState.Failure.UploadFailure(state.error.toThrowable()))
                }
                is ProgressResult.ProgressState -> {
                    flowOf(UploadState.FilesUploadProgress(state.progress))
                }
                is ProgressResult.SuccessState -> {
                    pollDepositStatus(requestId, state.value)
                }
            }
        })
    }

    private fun pollDepositStatus(
        requestId: String,
        depositCheckResponseEntity: DepositCheckResultEntity,
    ): Flow<UploadState> = flow {
        // success is nullable, so only an explicit true counts here. A null or false value falls
        // through to the error checks.
        if (depositCheckResponseEntity.success == true) {
            emitAll(pollStatusWithFlag(requestId, alreadyProcessedError = null))
        } else if (depositCheckResponseEntity.error?.contains(ALREADY_PROCESSED) == true) {
            emitAll(
                pollStatusWithFlag(
                    requestId,
                    alreadyProcessedError = depositCheckResponseEntity.error
                )
            )
        } else {
            // If error is null, this failure carries a Throwable with a null message.
            emit(UploadState.Failure.UploadFailure(Throwable(depositCheckResponseEntity.error)))
        }
    }

    private fun pollStatusWithFlag(
        requestId: String,
        alreadyProcessedError: String?
    ) = flow {
        if (featureFlagsRepository.isEnabled(FeatureFlag.RDCImprovements)) {
            emitAll(depositCheckStatusPollingUseCase.pollStatus(requestId, alreadyProcessedError))
        } else {
            // With the flag off, polling is skipped and success is reported at once.
            // alreadyProcessedError is null on a plain success.
            emit(UploadState.Success(alreadyProcessedError))
        }
    }

    sealed class UploadState {
        data class FilesUploadProgress(val progress: Int): UploadState()
        sealed class Failure : UploadState() {
            data class UploadFailure(val error: Throwable?) : Failure()
            data class OcrFailure(val message: String?) : Failure()
        }
        data class Success(val alreadyProcessedError: String?) : UploadState()
        data class InProgress(val attemptsCount: Int) : UploadState()
    }

    companion object {
        /**
         * Matched as a substring of the response error, not compared for equality.
         */
        private const val ALREADY_PROCESSED = "already_processed"
    }
}
