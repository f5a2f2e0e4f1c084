/*
 * Calls the supplied request with a page number and load size, starting at page 1 when Paging
 * gives no key, and maps the DataResult to a LoadResult without any empty-content check.
 */
package app.error3

import app.error.asApiError
import app.result.DataResult
import app.result.exceptionOrNull
import app.util.isNotNullOrEmpty
import com.belrano.data.network.errors.InvalidPageError
import paging.PagingEntity

/**
 * Api data source
 */
class RequestPagingSource<T : Any>(
    private val request: suspend (page: Int, pageSize: Int) -> DataResult<PagingEntity<T>>
) : RefreshKeyPagingSource<T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {

        val page = params.key ?: 1
        return when (val result = request(page, params.loadSize)) {
            is DataResult.Failure -> {

                when (result.exceptionOrNull().asApiError()) {
                    is InvalidPageError -> {
                        // An InvalidPageError is treated as the end of the list, so this empty
                        // page with no next key stops further loads instead of surfacing an error.
                        LoadResult.Page(
                            data = listOf(),
                            prevKey = null,
                            nextKey = null
                        )
                    }
                    else ->
                        LoadResult.Error(
                            throwable = result.exceptionOrNull()
                                ?: NullPointerException("PageWrapperPagingSource Error is null")
                        )
                }
            }

            is DataResult.Success -> {
                // prevKey stays null, so only appends happen; for example, page 2 with a non-empty
                // next link gives nextKey 3, and a null or empty link ends paging.
                LoadResult.Page(
                    data = result.data.results,
                    prevKey = null,
                    nextKey = if (result.data.next.isNotNullOrEmpty()) page + 1 else null
                )
            }
        }

    }
}
