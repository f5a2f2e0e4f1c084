/*
 * Implements the check deposit repository on top of DepositCheckApi, running each network call
 * through safeCall on the IO dispatcher. Submission branches on the MultiPartRequest feature flag.
 * When the flag is off, the whole deposit is sent in one request and one progress state is
 * emitted. When it is on, both images are written to temp files and the flow forwards the progress
 * values produced by uploadFiles. The OCR and limit lookups are single suspend calls returning a
 * DataResult.
 */
package app.depositcheck2

import app.depositcheck.BillDepositCheckRepository
import app.dispatch.DispatcherProvider
import app.flagcache.FeatureFlagCache
import app.files3.TempFileWriter
import app.flags3.FeatureFlag
import app.result.DataResult
import app.result.ProgressResult
import app.result.safeCall
import app.result.toProgressState
import app.upload.uploadFiles
import app.upload2.createPart
import com.belrano.data.models.depositcheck.CheckOcrResultData
import com.belrano.data.models.depositcheck.DepositAmountLimitData
import com.belrano.data.models.depositcheck.DepositCheckData
import com.belrano.data.models.depositcheck.DepositCheckResultData
import com.belrano.data.models.depositcheck.toFieldMap
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DepositCheckRepository(
    private val depositCheckApi: DepositCheckApi,
    private val dispatcher: DispatcherProvider,
    private val getFileFromBase64UseCase: TempFileWriter,
    private val featureFlagCache: FeatureFlagCache
) : BillDepositCheckRepository {

    override fun submitDepositCheck(
        depositCheck: DepositCheckData
    ): Flow<ProgressResult<DepositCheckResultData>> = flow {
        // The flag is read each time the flow is collected, so a change applies from the next
        // submission on.
        if (featureFlagCache.isEnabled(FeatureFlag.MultiPartRequest).not()) {
            // Multipart disabled: send the whole check data in a single request
            emit(
                safeCall(dispatcher.io) {
                    depositCheckApi.submitDepositCheck(depositCheck)
                }.toProgressState()
            )
            // Returning here keeps the multipart path from also running after the single-request
            // result has been emitted.
            return@flow
        }

        // Get images as a file
        val front = getFileFromBase64UseCase.writeTempFile(
            content = depositCheck.front,
            prefix = "front",
            suffix = ".jpg"
        )
        val rear = getFileFromBase64UseCase.writeTempFile(
            content = depositCheck.rear,
            prefix = "back",
            suffix = ".jpg"
        )

        // Upload the image as a multipart request while emitting the progress.
        uploadImages(front, rear, depositCheck).let {
            // Forwards every value the upload flow emits, in order, to this flow's collector.
            emitAll(it)
        }

    }

    /**
     * uploadFiles gets both files and hands apiCall a map keyed by file name. Each file's entry
     * goes to createPart under the field name front_image or rear_image, and the other deposit
     * fields are sent as the part map.
     */
    private fun uploadImages(
        front: File, rear: File, depositCheck: DepositCheckData
    ): Flow<ProgressResult<DepositCheckResultData>> = uploadFiles(
        dispatcher = dispatcher.io,
        files = listOf(front, rear),
        apiCall = { requestsMap ->
            depositCheckApi.submitMultiPartDepositCheck(
                front = createPart(requestsMap[front.name], front, "front_image"),
                rear = createPart(requestsMap[rear.name], rear, "rear_image"),
                partMap = depositCheck.toFieldMap()
            )
        }
    )

    /**
     * Makes one request per call with no retry or loop, so any repeated polling is left to the
     * caller.
     */
    override suspend fun getCheckOcrResult(requestId: String): DataResult<CheckOcrResultData> {
        return safeCall(dispatcher.io) {
            depositCheckApi.getCheckOcrResult(requestId)
        }
    }

    override suspend fun getDepositAmountLimit(): DataResult<DepositAmountLimitData> {
        return safeCall(dispatcher.io) {
            depositCheckApi.getDepositAmountLimit()
        }
    }
}
