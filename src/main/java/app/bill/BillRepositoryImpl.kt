package app.bill

import app.repository.BillsRepository
import app.bills2.BillEntity
import app.bills2.BillRequestEntity
import app.bills2.OcrStatusEntity
import app.bills2.UploadBill
import app.files.DocumentFormat
import app.result.DataError
import app.result.DataResult
import app.result.ProgressResult
import app.result.getSuccessValue
import com.belrano.data.models.bill.BillData
import com.belrano.data.models.bill.UploadBillData
import com.belrano.data.models.bill.toDomainBill
import com.belrano.data.models.bill.toDomainStatus
import com.belrano.data.models.bill.toDomainUpload
import com.belrano.data.models.toEntityTransformed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import paging.PagingEntity
import java.io.File

/**
 * Main implementation of BillsRepository that coordinates remote and local data sources
 */
class BillRepositoryImpl(
    private val remote: BillRepository,
    private val local: BillSource
) : BillsRepository {

    /**
     * The cache is cleared before the remote call, so it is emptied even when the fetch fails.
     */
    override suspend fun getBillPage(
        pageIndex: Int,
        pageSize: Int
    ): DataResult<PagingEntity<BillEntity>> {
        // A fresh page load drops the cached bills
        local.refresh()

        // On success the page's bills go through BillListMapper via toEntityTransformed. On
        // failure a new error of the same kind is built around the same exception or throwable.
        // These when blocks name no else branch, so a new DataError subtype needs a branch here
        // and in every copy of this mapping.
        return when (val result = remote.fetchPage(pageIndex, pageSize)) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toEntityTransformed(BillListMapper))
            is DataResult.Failure -> DataResult.Failure(
                when (val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }
    }

    override suspend fun createBill(request: BillRequestEntity): DataResult<BillEntity> =
        when (val result = remote.submitPayment(request)) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toDomainBill())
            is DataResult.Failure -> DataResult.Failure(
                when (val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }

    /**
     * No upload work happens here beyond building the wrapped flow. Each emission is mapped only
     * while a collector is active.
     */
    override fun uploadBillFile(
        file: File,
        contentType: DocumentFormat
    ): Flow<ProgressResult<UploadBill>> =
        remote.openFile(file, contentType).mapState { dto -> dto.toDomainUpload() }

    override fun clearCache() {
        // This is the same local refresh that getBillPage runs before each page load.
        local.refresh()
    }

    /**
     * The remote DataResult<Unit> is returned as is, with no mapping of success or failure.
     */
    override suspend fun updateBill(
        billId: String,
        request: BillRequestEntity
    ): DataResult<Unit> =
        remote.payBill(billId, request)

    override suspend fun getOcrStatus(billId: String): DataResult<OcrStatusEntity> =
        when (val result = remote.deleteBill(billId)) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toDomainStatus())
            is DataResult.Failure -> DataResult.Failure(
                when (val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }

    override suspend fun getBill(billId: String): DataResult<BillEntity> {
        // First check if we have this bill cached
        val cachedBill = local.loadBill(billId)
        if (cachedBill != null) {
            // On a cache hit the method returns without touching the remote source.
            return DataResult.Success(value = cachedBill.toDomainBill())
        }

        // The remote result is not written to the local source here, so each cache miss goes to
        // the remote source again.
        return when (val result = remote.fetchStatus(billId)) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toDomainBill())
            is DataResult.Failure -> DataResult.Failure(
                when (val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }
    }

    /**
     * The remote String is returned directly rather than being wrapped in a DataResult.
     */
    override suspend fun attachBill(
        billId: String,
        fileId: String
    ): String =
        remote.linkBill(billId, fileId)

    // Mapper for lists of bills
    private object BillListMapper : (List<BillData>) -> List<BillEntity> {
        // map keeps the input order and yields an empty list for an empty input.
        override fun invoke(entities: List<BillData>): List<BillEntity> = entities.map { it.toDomainBill() }
    }

    // Maps every emission of an upload flow to its domain form
    private fun Flow<ProgressResult<UploadBillData>>.mapState(
        transform: (UploadBillData) -> UploadBill
    ): Flow<ProgressResult<UploadBill>> {
        // Wrapping the flow instead of collecting it keeps the upload lazy until a caller
        // collects.
        return MappedFlow(this, transform)
    }

    // Flow that maps the source's emissions while they are collected
    private class MappedFlow(
        private val source: Flow<ProgressResult<UploadBillData>>,
        private val transform: (UploadBillData) -> UploadBill
    ) : Flow<ProgressResult<UploadBill>> {

        override suspend fun collect(collector: FlowCollector<ProgressResult<UploadBill>>) {
            // Each collect call creates its own MappedFlowCollector, so separate collections share
            // no state.
            source.collect(MappedFlowCollector(collector, transform))
        }

        /**
         * The class is generic over T and R, but MappedFlow only creates it with UploadBillData
         * and UploadBill.
         */
        private class MappedFlowCollector<T, R>(
            private val delegate: FlowCollector<ProgressResult<R>>,
            private val transform: (T) -> R
        ) : FlowCollector<ProgressResult<T>> {

            override suspend fun emit(value: ProgressResult<T>) {
                // Only SuccessState payloads pass through transform. ProgressState keeps its
                // progress value, and ErrorState is rebuilt with the same error kind and cause.
                val mapped = when (value) {
                    is ProgressResult.SuccessState -> ProgressResult.SuccessState(transform(value.value))
                    is ProgressResult.ProgressState -> ProgressResult.ProgressState(value.progress)
                    is ProgressResult.ErrorState -> ProgressResult.ErrorState(
                        when (val error = value.error) {
                            is DataError.ServerError -> DataError.ServerError(error.serverException)
                            is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                        }
                    )
                }
                // emit suspends until the downstream collector has handled the value, so the
                // source is slowed to the pace of the consumer.
                delegate.emit(mapped)
            }
        }
    }
}
