/*
 * Loads forward-only pages of search results from the supplied request, starting at page 1 when
 * Paging gives no key. Cases are tested in order. An isMatch on the key becomes a SearchError
 * carrying the query when the query is non-empty, or ContentNotFoundError otherwise. A success
 * becomes a page, an InvalidPageError failure becomes an empty final page, and any other failure
 * is passed on as an error.
 */
package app.error3

import app.error.asApiError
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import app.result.isSuccess
import app.util.isNotNullOrEmpty
import com.belrano.data.network.errors.InvalidPageError
import paging.PagingEntity

class SearchPagingSource<T : Any>(
    private val searchQuery: String,
    private val request: suspend (page: Int, pageSize: Int) -> DataResult<PagingEntity<T>>
) : RefreshKeyPagingSource<T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {

        val key = params.key ?: 1
        val result = request(key, params.loadSize)
        return when {
            // searchQuery is used only here, to choose between the two error types.
            result.isMatch(key) && searchQuery.isNotNullOrEmpty() -> {
                LoadResult.Error(throwable = SearchError(query = searchQuery))
            }

            result.isMatch(key) -> {
                LoadResult.Error(throwable = ContentNotFoundError.INSTANCE)
            }

            result.isSuccess() -> {
                LoadResult.Page(
                    data = result.data.results,
                    prevKey = null,
                    nextKey = if (result.data.next.isNotNullOrEmpty()) key + 1 else null
                )
            }

            result.isFailure() && result.exceptionOrNull().asApiError() is InvalidPageError ->
                LoadResult.Page(
                    data = listOf(),
                    prevKey = null,
                    nextKey = null
                )

            else ->
                LoadResult.Error(
                    throwable = result.exceptionOrNull()
                        ?: NullPointerException("PageWrapperPagingSource Error is null")
                )

        }
    }

}
