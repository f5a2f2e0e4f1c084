/*
 * Renders windows of a PDF's pages into bitmaps, returned with the page count and neighbouring
 * window keys. The descriptor and renderer open at construction and stay open until close;
 * loadPages renders its pages one by one.
 */
package app.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.PdfRenderer.Page
import android.os.ParcelFileDescriptor
import androidx.core.graphics.createBitmap
import paging.PagingEntity
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

class PdfPageRenderer(
    private val file: File,
) {

    class RenderedPage(
        val bitmap: Bitmap,
        val pageIndex: Int,
    )

    private val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    private val renderer = PdfRenderer(descriptor)

    private fun Page.toBitmap(scale: Float): Bitmap {
        /**
         * The bitmap matches the page's point size times scale; renderPage passes 1, so a 612x792
         * page gives a 612x792 bitmap.
         */
        val renderedBitmap = createBitmap((width * scale).toInt(), (height * scale).toInt())
        val canvas = Canvas(renderedBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(renderedBitmap, 0f, 0f, null)
        return renderedBitmap
    }

    /**
     * PdfRenderer allows only one open page at a time, so use closes each page after its bitmap is
     * rendered.
     */
    private suspend fun renderPage(index: Int): RenderedPage = suspendCoroutine { continuation ->
        renderer.openPage(index).use { page ->
            val bitmap = page.toBitmap(1f)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            continuation.resume(RenderedPage(bitmap, index))
        }
    }

    private fun getPageCount(): Int {
        return renderer.pageCount
    }

    suspend fun loadPages(pageNumber: Int, pageSize: Int): PagingEntity<RenderedPage> {
        // Window of page indexes, e.g. page 2 of size 10 over 25 pages covers 20 until 25, so no
        // next key and previous key "1".
        val start = pageNumber * pageSize
        val end = min(getPageCount(), pageSize + start)

        val nodes = mutableListOf<RenderedPage>()
        for (i in start until end) {
            nodes.add(renderPage(i))
        }

        val nextPage = if (end >= getPageCount()) "" else (pageNumber + 1).toString()
        val prevPage = if (pageNumber <= 0) "" else (pageNumber - 1).toString()
        return PagingEntity<RenderedPage>(
            getPageCount(),
            nextPage,
            prevPage,
            nodes,
        )
    }

    fun close() {
        descriptor.close()
        renderer.close()
    }
}
