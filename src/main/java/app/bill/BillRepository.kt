/*
 * Bill data calls: submitting and paying bills, paging the bill list, checking status, deleting,
 * and uploading and linking bill files. Most of them suspend and return DataResult. openFile
 * instead streams upload progress as a Flow, and linkBill returns a bare String.
 */
package app.bill

import app.bills2.BillRequestEntity
import app.files.DocumentFormat
import app.result.DataResult
import app.result.ProgressResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.bill.BillData
import com.belrano.data.models.bill.OcrStatusData
import com.belrano.data.models.bill.UploadBillData
import java.io.File
import kotlinx.coroutines.flow.Flow

interface BillRepository {
    suspend fun submitPayment(requestEntity: BillRequestEntity): DataResult<BillData>

    suspend fun payBill(billSlug: String, requestEntity: BillRequestEntity): DataResult<Unit>

    fun openFile(file: File, documentFormat: DocumentFormat): Flow<ProgressResult<UploadBillData>>

    suspend fun fetchPage(page: Int, pageSize: Int): DataResult<PagingResponse<BillData>>

    suspend fun linkBill(billSlug: String, fileSlug: String): String

    suspend fun fetchStatus(billSlug: String): DataResult<BillData>

    /**
     * Deleting yields OcrStatusData rather than a BillData.
     */
    suspend fun deleteBill(billSlug: String): DataResult<OcrStatusData>
}
