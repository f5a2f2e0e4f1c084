/*
 * Mirrors an in-memory list into a state flow and saves or checks a key-prefixed sha512Hex digest
 * through the crypto repository.
 */
package app.session4

import app.biometric.password.CryptoRepository
import app.crypto.sha512Hex
import app.util.emptyString
import data.settings.LocalDataSource
import kotlinx.coroutines.flow.MutableStateFlow

class LocalDataSourceImpl(private val authDataStore: CryptoRepository) : LocalDataSource {
    private var cachedList: List<*>? = null
    private val cacheFlow: MutableStateFlow<List<*>?> = MutableStateFlow(null)
    override fun getCacheFlow(): MutableStateFlow<List<*>?> {
        return cacheFlow
    }

    override fun getCachedList(): List<*>? {
        return cachedList
    }

    override fun setCachedList(cachedList: List<*>?) {
        this.cachedList = cachedList
        // Field and flow are set together, so getters and collectors see one list.
        getCacheFlow().value = cachedList
    }

    override fun clear() {
        cachedList = null
        getCacheFlow().value = null
    }

    // The value is kept only as its hash, prefixed with the key.
    override suspend fun saveValue(key: String, value: String) {
        val storedValue = "${key}_${value.sha512Hex()}"
        authDataStore.storeValue(storedValue)
    }

    override suspend fun hasMatchingValue(key: String, value: String): Boolean {
        // Built exactly as in saveValue, so only the same key and value match.
        val storedValue = "${key}_${value.sha512Hex()}"
        // A null from generateKey yields false; a non-String result fails the cast.
        return (authDataStore.generateKey() as String?)?.contentEquals(storedValue) == true
    }

    override suspend fun resetStoredValue() {
        // Overwrites the stored digest with emptyString().
        authDataStore.storeValue(String.emptyString())
    }
}
