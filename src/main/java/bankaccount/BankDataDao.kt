package bankaccount

import com.belrano.data.models.bankaccount.BankAccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * In-memory store of the bank accounts last loaded: the transfer-from accounts and the linked
 * external accounts, each as a value and as a flow.
 */
class BankDataDao {
    private val accounts = MutableStateFlow<List<BankAccountData>?>(null)
    private val status = MutableStateFlow<List<BankAccountData>?>(null)

    fun get(): List<BankAccountData>? = accounts.value

    fun save(items: List<BankAccountData>) {
        accounts.value = items
    }

    fun getStatus(): List<BankAccountData>? = status.value

    fun saveStatus(items: List<BankAccountData>?) {
        status.value = items
    }

    fun getBankAccounts(): Flow<List<BankAccountData>?> = accounts

    fun getPlaidSyncState(): Flow<List<BankAccountData>?> = status

    fun clear() {
        accounts.value = null
        status.value = null
    }
}
