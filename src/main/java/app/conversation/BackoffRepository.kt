package app.conversation

/**
 * Inserts entities and, when an insert reports -1 (row not inserted),
 * updates the entity instead and reports 0 for it.
 */

abstract class BackoffRepository<T> : EntityDao<T> {
    private suspend fun delayThenRetry(entity: T, backoffResult: Long): Long {

        // -1 is the only value taken as "not inserted"; any other value is returned unchanged.
        return if (backoffResult != -1L) {
            // Insert succeeded, keep the returned row id
            backoffResult
        } else {
            // Insert was skipped, update the existing row instead
            update(entity)
            // 0 marks an updated row, not a row id.
            0L
        }
    }

    open suspend fun processValue(entity: T): Long {
        val result = insert(entity)
        return delayThenRetry(entity, result)
    }

    open suspend fun processAll(entity: List<T>): List<Long> {
        val result = insertAll(entity)
        val delays = mutableListOf<Long>().apply {
            addAll(result) // Start with the insert results as is
        }

        // Relies on insertAll returning exactly one result per entity, in input order.
        result.forEachIndexed { idx, value ->
            delays[idx] = delayThenRetry(entity[idx], value)
        }

        return delays
    }
}
