package deposit.check

import app.deposit4.ExternalAccountStatus
import kotlinx.coroutines.flow.Flow

/**
 * Подсистема **Проверка**: статус внешних счетов в виде обобщённого
 * контракта (`ExternalAccountStatus`) и обновление данных по чекам.
 */
interface DepositStatusProvider {

    /**
     * Поток статусов внешних счетов.
     * При ошибке выдаёт `ExternalAccountStatus.NONE`.
     */
    fun observeStatus(): Flow<ExternalAccountStatus>

    /**
     * Запрашивает обновление данных по чекам.
     */
    suspend fun refreshChecks()
}
