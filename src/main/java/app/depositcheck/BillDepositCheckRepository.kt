package app.depositcheck

import app.result.DataResult
import app.result.ProgressResult
import com.belrano.data.models.depositcheck.CheckOcrResultData
import com.belrano.data.models.depositcheck.DepositAmountLimitData
import com.belrano.data.models.depositcheck.DepositCheckData
import com.belrano.data.models.depositcheck.DepositCheckResultData
import kotlinx.coroutines.flow.Flow

/**
 * Remote source of check deposits: submits a check, reads its OCR result and the deposit limit.
 */
interface BillDepositCheckRepository {
    fun submitDepositCheck(depositCheck: DepositCheckData): Flow<ProgressResult<DepositCheckResultData>>
    suspend fun getCheckOcrResult(requestId: String): DataResult<CheckOcrResultData>
    suspend fun getDepositAmountLimit(): DataResult<DepositAmountLimitData>
}
