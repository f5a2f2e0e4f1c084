package app.conversation

/**
 * The basic write contract of a Room DAO; implementations bind each item as their own entity type.
 */
interface EntityDao<T> {
    suspend fun insert(item: T): Long

    suspend fun insertAll(items: List<T>): List<Long>

    suspend fun update(entity: T): Int
}
