package app.error3

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * Abstract class for paged result data source with a predefined getRefreshKey() implementation
 */
abstract class RefreshKeyPagingSource<T : Any> : PagingSource<Int, T>() {

    /**
     * gets the refresh key from the page closest to the anchor position
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        // Null when no anchor position is known yet.
        return state.anchorPosition?.let { anchorPosition ->
            val closetsPage = state.closestPageToPosition(anchorPosition)
            // Neighbour keys recover the closest page's own key: prevKey 2 gives 3, and nextKey 4
            // gives 3.
            closetsPage?.prevKey?.plus(1) ?: closetsPage?.nextKey?.minus(1)
        }
    }
}
