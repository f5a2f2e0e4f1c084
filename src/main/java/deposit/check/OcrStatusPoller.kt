/*
 * Turns repeated OCR result lookups for one request into a flow of upload states: one in-progress
 * state per attempt, then a single final state mapped from the result the poller returns.
 */
package deposit.check

import app.deposit4.CheckOcrResultEntity
import app.deposit4.OcrStatus
import app.depositcheck.DepositCheckRepository
import app.result.DataResult
import app.result.successOrNull
import app.result.toThrowable
import app.retry.BvPoller
import deposit.check.DepositCheckUploader.UploadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OcrStatusPoller(
  private val bvPoller: BvPoller,
  private val depositCheckRepository: DepositCheckRepository,
) {
  /**
   * Nothing runs until the returned flow is collected, and each collection starts its own attempt
   * count.
   */
  fun pollStatus(
    requestId: String,
    alreadyProcessedError: String?
  ): Flow<UploadState> = flow {
    // The first InProgress state emitted carries 0.
    var attempts = 0

    // Polls until the OCR result reaches a terminal status (Success or Failed).
    bvPoller.retry(
      numAttempts = 20,
      intervalMillis = 1000,
      timeoutMillis = 1000,
      incrementMultiplier = 1.0,
      shouldTerminate = { it: DataResult<CheckOcrResultEntity> ->
        it.successOrNull()?.status.let { status ->
          status == OcrStatus.Success || status == OcrStatus.Failed
        }
      }
    ) {
      // This is emitted before each lookup, so progress shows even for failed lookups; a failed
      // lookup has no status, so shouldTerminate is false for it.
      emit(UploadState.InProgress(attempts++))
      depositCheckRepository.getOcrResult(requestId)
    }
      .let { result ->
        when (result) {
          is DataResult.Failure -> UploadState.Failure.UploadFailure(result.error.toThrowable())
          is DataResult.Success -> when (result.value.status) {
            OcrStatus.Success -> UploadState.Success(alreadyProcessedError)
            OcrStatus.Failed -> UploadState.Failure.OcrFailure(result.value.errorMessage)
            else -> UploadState.Failure.UploadFailure(Throwable("OCR status check Failed"))
          }
        }
      }
      .let { emit(it) }
  }
}
