/*
 * Supplies PDF page bitmaps to Paging in batches keyed by batch number from 0. Any exception from
 * the renderer is returned as a paging error.
 */
package fileviewer

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.pdf.PdfPageRenderer
import paging.PagingEntity

class PdfPagingSource(private val pdfAdapter: PdfPageRenderer) : PagingSource<Int, PdfPageRenderer.RenderedPage>() {

  // A batch with an empty token is the last one.
  private fun hasNextPage(pages: PagingEntity<*>): Boolean = pages.next.isNotEmpty()

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PdfPageRenderer.RenderedPage> {
    // Keys count batches, not pages. A null key on the first load means batch 0.
    val nextPage = params.key ?: 0
    return try {
      val pages = pdfAdapter.loadPages(nextPage, params.loadSize)

      LoadResult.Page(
        data = pages.results,
        prevKey = if (nextPage > 0) nextPage - 1 else null,
        nextKey = if (hasNextPage(pages)) nextPage + 1 else null
      )
    } catch (e: Exception) {
      LoadResult.Error(e)
    }

  }

  override fun getRefreshKey(state: PagingState<Int, PdfPageRenderer.RenderedPage>): Int? {
    val anchorPosition = state.anchorPosition ?: return null
    val page = state.closestPageToPosition(anchorPosition)
    // The refresh key is the batch holding the anchor, e.g. prevKey 2 gives 3.
    return page?.prevKey?.plus(1)
      ?: page?.nextKey?.minus(1)
  }
}
