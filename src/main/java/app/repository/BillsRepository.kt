/*
 * Bill calls: a paged list, create, update, fetch by id and OCR status, plus file upload and
 * attaching a file to a bill.
 */
package app.repository

import app.bills2.BillEntity
import app.bills2.BillRequestEntity
import app.bills2.OcrStatusEntity
import app.bills2.UploadBill
import app.files.DocumentFormat
import app.result.DataResult
import app.result.ProgressResult
import kotlinx.coroutines.flow.Flow
import paging.PagingEntity
import java.io.File

interface BillsRepository {
    suspend fun getBillPage(pageIndex: Int, pageSize: Int): DataResult<PagingEntity<BillEntity>>

    suspend fun createBill(request: BillRequestEntity): DataResult<BillEntity>

    /**
     * Not suspend: the returned flow reports upload progress and ends with the uploaded bill.
     */
    fun uploadBillFile(file: File, contentType: DocumentFormat): Flow<ProgressResult<UploadBill>>

    fun clearCache()

    suspend fun updateBill(billId: String, request: BillRequestEntity): DataResult<Unit>

    suspend fun getOcrStatus(billId: String): DataResult<OcrStatusEntity>

    suspend fun getBill(billId: String): DataResult<BillEntity>

    /**
     * Returns a plain String instead of a DataResult, so failures are not carried in the return
     * type.
     */
    suspend fun attachBill(billId: String, fileId: String): String
}
