/*
 * Loads forward-only pages of items by calling the supplied request with a page number and load
 * size, starting from the configured page when Paging gives no key. Each DataResult becomes a
 * Paging LoadResult: an isMatch on the key and start page becomes ContentNotFoundError, a success
 * becomes a page, an InvalidPageError failure ends paging with an empty page, and any other
 * failure becomes an error.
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

/**
 * used for loading pages from the server for a given page
 */
class PagedRequestPagingSource<T : Any>(
    private val page: Int = 1,
    private val request: suspend (page: Int, pageSize: Int) -> DataResult<PagingEntity<T>>
) : RefreshKeyPagingSource<T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {

        val key = params.key ?: page
        val result = request(key, params.loadSize)
        return when {
            // This case is tested before isSuccess, so it takes priority over returning a page.
            result.isMatch(key, page) -> {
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
