package app.conversation

/**
 * A [BackoffRepository] whose DAO names its batch insert insertAndReturnIdsList.
 */
abstract class BaseDao<T> : BackoffRepository<T>() {
    abstract suspend fun insertAndReturnIdsList(items: List<T>): List<Long>

    override suspend fun insertAll(items: List<T>): List<Long> = insertAndReturnIdsList(items)
}
