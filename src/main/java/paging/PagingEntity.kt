/*
 * Holds one page of results with its count and next/previous links, and can swap or map the
 * results while keeping those paging fields.
 */
package paging

data class PagingEntity<T>(
  val count: Int,
  val next: String,
  val previous: String,
  val results: List<T>,
) {
  fun <R> withResults(results: List<R>) = PagingEntity(count, next, previous, results)

  fun <R> mapResults(transform: (T) -> R) =
    PagingEntity(
      count,
      next,
      previous,
      results.map(transform),
    )

  companion object {
    // Count is 0, not the list size.
    fun <T> fromResults(results: List<T>) = PagingEntity<T>(0, "", "", results)
    fun <T> empty() = PagingEntity<T>(0, "", "", emptyList())
  }
}
