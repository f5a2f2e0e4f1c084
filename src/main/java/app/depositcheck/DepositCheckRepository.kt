/*
 * Check deposit contract that pairs observable cached checks and amount limits with upload, OCR
 * result and limit calls. DaggerAppComponent backs it with BillLocalSource and a remote deposit
 * check repository.
 */
package app.depositcheck

import app.deposit4.CheckOcrResultEntity
import app.deposit4.DepositAmountLimitEntity
import app.deposit4.DepositCheckEntity
import app.deposit4.DepositCheckResultEntity
import app.result.DataResult
import app.result.ProgressResult
import kotlinx.coroutines.flow.Flow

interface DepositCheckRepository {
    val depositChecks: Flow<List<DepositCheckEntity>>
    val amountLimits: Flow<DepositAmountLimitEntity?>
    fun clear()
    suspend fun clearDepositChecks()
    suspend fun clearAmountLimits()
    /**
     * Reports upload progress as a Flow instead of a single result.
     */
    fun uploadDepositCheck(depositCheck: DepositCheckEntity): Flow<ProgressResult<DepositCheckResultEntity>>
    suspend fun getOcrResult(requestId: String): DataResult<CheckOcrResultEntity>
    suspend fun fetchAmountLimits(forceRefresh: Boolean): DataResult<DepositAmountLimitEntity>
    fun observeChecks(): Flow<Boolean>
    suspend fun refreshChecks()
}
