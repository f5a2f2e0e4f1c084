package data.settings

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The cached alert settings list and the stored FCM token, which is kept only as a hash.
 */
interface LocalDataSource {
    fun getCacheFlow(): MutableStateFlow<List<*>?>

    fun getCachedList(): List<*>?

    fun setCachedList(cachedList: List<*>?)

    fun clear()

    suspend fun saveValue(key: String, value: String)

    suspend fun hasMatchingValue(key: String, value: String): Boolean

    suspend fun resetStoredValue()
}
