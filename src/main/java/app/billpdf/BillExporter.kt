/*
 * Turns the files a user picked into an uploaded bill and reports each stage as a cold flow of
 * BillExportEvent values. exportBill either builds one PDF from several image URIs or resolves a
 * single URI to a file. uploadFile then checks the size and streams upload progress. A finished
 * upload leads observeBill to create an awaiting bill, refreshBill to poll its OCR status, and
 * loadBill to fetch the bill. Each step is nested with emitAll, so a full run emits Closed,
 * Progress values, Uploading, Loading, Loaded, Refreshing, RefreshSucceeded, LoadingBill and
 * Fetched in that order.
 */
package app.billpdf

import android.net.Uri
import app.bills2.BillRequestEntity
import app.bills2.BillRequestStatus
import app.bills2.OcrStatusEntity
import app.files.DocumentFormat
import app.files.picker.PickedFiles
import app.files3.UriResolver
import pdf2.PdfMaker
import app.repository.BillsRepository
import app.result.DataResult
import app.result.ProgressResult
import app.retry.BvPoller
import app.billpdf.BillExportEvent as Arrangement
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import java.io.File

class BillExporter(
    private val getFileFromUriUseCase: UriResolver,
    private val bvPoller: BvPoller,
    private val pdfGenerator: PdfMaker,
    private val billRepository: BillsRepository,
) {

    companion object

    /**
     * Creates a bill in AWAITING status for the uploaded file's slug. Only after creation succeeds
     * does polling start, and it uses the new bill's own slug; Loaded carries both slugs.
     */
    private fun observeBill(slugName: String) = flow {
        emit(Arrangement.Loading)
        val newBillResult = billRepository.createBill(
            BillRequestEntity(
                status = BillRequestStatus.AWAITING,
                fileSlug = slugName,
            )
        )
        when (newBillResult) {
            is DataResult.Failure -> emit(Arrangement.Error)
            is DataResult.Success -> {
                val bill = newBillResult.value
                emit(Arrangement.Loaded(bill.slug, slugName))
                emitAll(refreshBill(bill.slug))
            }
        }
    }

    private fun createBillPdf(imageList: List<Uri>): File {
        // Builds one PDF with the fixed file name bill from the image URIs in the given list.
        return pdfGenerator.newBuilder()
            .setFileName("bill")
            .setImages(imageList)
            .build()
    }

    private fun loadBill(billSlug: String) = flow {
        emit(Arrangement.LoadingBill)
        when (val bill = billRepository.getBill(billSlug)) {
            is DataResult.Failure -> emit(Arrangement.LoadFailed)
            is DataResult.Success -> {
                val billData = bill.value
                emit(Arrangement.Fetched(billData))
            }
        }
    }

    private fun isOversized(billFile: File): Boolean {
        // The limit is 25 × 1024 × 1024 = 26,214,400 bytes. A 30 MB file is strictly larger, so
        // uploadFile emits Oversized and never calls the repository.
        return billFile.length() > 25 * 1024 * 1024
    }

    private fun refreshBill(slugName: String) = flow {
        emit(Arrangement.Refreshing)
        // Branches only on the DataResult type; the OCR status inside a Success is not inspected
        // here.
        when (fetchBillWithRetry(slugName)) {
            is DataResult.Failure -> emit(Arrangement.RefreshFailed)
            is DataResult.Success -> {
                emit(Arrangement.RefreshSucceeded)
                emitAll(loadBill(slugName))
            }
        }
    }

    private suspend fun fetchBillWithRetry(billSlug: String): DataResult<OcrStatusEntity> {
        // Polling can end early once ResultSuccessPredicate sees a FAILED or SUCCESS status. With
        // 60 attempts, a 1000 ms interval and a multiplier of 1.0, the wait does not grow between
        // attempts.
        return bvPoller.retry(
            numAttempts = 60,
            intervalMillis = 1000,
            timeoutMillis = 1000,
            incrementMultiplier = 1.0,
            shouldTerminate = ResultSuccessPredicate::isSuccessful
        ) {
            billRepository.getOcrStatus(billSlug)
        }
    }

    private fun uploadFile(billFile: File, documentFormat: DocumentFormat) = if (isOversized(billFile)) {
        flowOf(Arrangement.Oversized)
    } else {
        billRepository.uploadBillFile(file = billFile, contentType = documentFormat)
            .flatMapMerge {
                when (it) {
                    is ProgressResult.ErrorState -> {
                        flowOf(Arrangement.UploadFailed)
                    }
                    is ProgressResult.ProgressState -> {
                        flowOf(Arrangement.Progress(it.progress))
                    }
                    is ProgressResult.SuccessState -> {
                        flow {
                            emit(Arrangement.Uploading)
                            emitAll(observeBill(it.value.fileSlug))
                        }
                    }
                }
            }
    }

    private fun generatePdf(files: List<Uri>) = flow {
        // This catch covers building the PDF, so an exception from it becomes UploadFailed.
        val document = try {
            createBillPdf(files)
        } catch (e: Exception) {
            emit(Arrangement.UploadFailed)
            return@flow
        }
        emitAll(uploadFile(document, DocumentFormat.PDF))
    }

    private fun uploadFromUri(uri: Uri, contentType: DocumentFormat) = flow {
        // A failure to turn the URI into a file is reported as UploadFailed, the same event a
        // failed upload gives.
        when (val file = getFileFromUriUseCase.resolve(uri)) {
            is DataResult.Failure -> emit(Arrangement.UploadFailed)
            is DataResult.Success -> {
                emitAll(uploadFile(file.value, contentType))
            }
        }
    }

    fun exportBill(result: PickedFiles) = flow {
        // The generator is closed first on each collection, before either branch runs, and
        // runCatching swallows any exception from closing.
        runCatching { pdfGenerator.close() }
        emit(Arrangement.Closed)
        when (result) {
            is PickedFiles.Multiple -> emitAll(generatePdf(result.uris))
            is PickedFiles.Single -> emitAll(uploadFromUri(result.uri, result.contentType))
        }
    }
}
