/*
 * Implements BillRepository on top of BillApi. Every network call goes through safeCall on the IO
 * dispatcher, which hands the caller a DataResult instead of a raw response. openFile streams a
 * file through uploadFile with a progress-reporting part, and linkBill only builds a URL string
 * without touching the network.
 */
package app.bill.api

import app.bill.BillRepository
import app.bills2.BillRequestEntity
import app.dispatch.DispatcherProvider
import app.files.DocumentFormat
import app.result.DataResult as Result
import app.result.safeCall
import app.upload.uploadFile
import app.upload2.createProgressPart
import app.upload2.textBodyFromString
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.bill.BillData
import com.belrano.data.models.bill.OcrStatusData
import com.belrano.data.models.bill.body.toBillRequestBody
import java.io.File

class BillRepositoryImpl(
    private val api: BillApi,
    private val dispatcher: DispatcherProvider
) : BillRepository {

    override suspend fun fetchPage(page: Int, pageSize: Int): Result<PagingResponse<BillData>> {
        // Only page and pageSize are passed, so the list is always the unpaid table in due-date
        // order.
        return safeCall(dispatcher.io()) {
            api.getBills(page = page, pageSize = pageSize)
        }
    }

    override suspend fun submitPayment(entity: BillRequestEntity): Result<BillData> {
        return safeCall(dispatcher.io()) {
            // The entity is mapped to the request body inside the same IO block that sends the
            // request.
            val billRequestBody = entity.toBillRequestBody()
            api.createBill(billRequestBody)
        }
    }

    // Uploads the file as an invoice document, reporting progress through the returned flow.
    override fun openFile(file: File, contentType: DocumentFormat) =
        uploadFile(dispatcher.io(), file) { body ->
            val part = file.createProgressPart(body)
            // Every upload is tagged with this fixed category, whatever contentType is passed in.
            val category = "dda_invoice_file".textBodyFromString()
            api.uploadBillFile(part, category)
        }

    override suspend fun payBill(billSlug: String, entity: BillRequestEntity): Result<Unit> {
        return safeCall(dispatcher.io()) {
            api.updateBill(billSlug, entity.toBillRequestBody())
        }
    }

    /**
     * Sends a GET for the OCR status of billSlug and returns that status wrapped in Result.
     */
    override suspend fun deleteBill(billSlug: String): Result<OcrStatusData> {
        return safeCall(dispatcher.io()) {
            api.getOcrStatus(billSlug)
        }
    }

    override suspend fun fetchStatus(billSlug: String): Result<BillData> {
        return safeCall(dispatcher.io()) {
            api.getBill(billSlug)
        }
    }

    /**
     * The base URL comes from the bank.api.url system property, with a fallback, and is joined by
     * plain concatenation, so it must end with a slash; for billSlug b1 and fileSlug f1 the result
     * ends in bill_invoice/b1/preview_invoice_file/?file_slug=f1, and the braced placeholders stay
     * literal.
     */
    override suspend fun linkBill(billSlug: String, fileSlug: String): String {
        return "${System.getProperty("bank.api.url") ?: "https://mobile.lender.example/api/"}v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bill_invoice/" +
                billSlug +
                "/preview_invoice_file/?file_slug=" +
                fileSlug
    }
}
