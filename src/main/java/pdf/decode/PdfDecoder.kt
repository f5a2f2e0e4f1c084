/*
 * Decodes a PDF file for Coil into one Drawable by stacking its leading pages vertically in a
 * single bitmap. The Factory accepts a source whose MIME type contains "pdf" and reads the page
 * limit and spacing from request parameters. decode runs the rendering on Dispatchers.Default.
 * renderPagesToBitmap opens the file, sizes the combined bitmap with measurePages, then draws each
 * page from createPageBitmap at a running y offset. Any exception during decoding reaches Coil as
 * an IOException.
 */
package pdf.decode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.core.graphics.drawable.toDrawable
import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.Decoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import coil.fetch.SourceResult
import coil.request.Options

/** Decode a *.pdf document into a [Drawable]. */
internal class PdfDecoder(
    private val context: Context,
    private val data: PdfPage,
) : Decoder {

    /**
     * numberPages is an upper bound that is clamped to the document later, and spaceBetweenPages
     * is in unscaled units.
     */
    data class PdfPage(val file: File, val numberPages: Int, val spaceBetweenPages: Int)

    override suspend fun decode(): DecodeResult {
        return try {
            val bitmap: Bitmap =
                run {
                    val dispatcher = Dispatchers.Default
                    // Rendering runs off the calling thread. The raster scale is pdfScale times
                    // display density, so on a 2.0-density screen a multi-page render uses 1.5 and
                    // a single page uses 2.0.
                    withContext(dispatcher) {
                        // Scale down when more than one page is rendered
                        val pdfScale = if (data.numberPages > 1) 0.75f else 1f

                        // Render the PDF pages
                        renderPagesToBitmap(
                            file = data.file,
                            scale = pdfScale * context.resources.displayMetrics.density,
                            numberPages = data.numberPages,
                            spaceBetweenPages = data.spaceBetweenPages,
                            outputScale = pdfScale,
                        )
                    }
                }

            val drawable: Drawable = bitmap.toDrawable(this.context.resources)
            DecodeResult(drawable, isSampled = false)
        } catch (e: Exception) {
            // Any failure, such as an unreadable file, is wrapped in an IOException that keeps the
            // original as its cause.
            throw IOException("Error decoding PDF: ${e.message}", e)
        }
    }

    /** Helper function to measure all pages and get dimensions */
    private fun measurePages(
        pdfRenderer: PdfRenderer,
        scale: Float,
        pageCount: Int,
        spaceBetweenPages: Int,
    ): Pair<Int, Int> {
        var totalHeight = 0
        var maxWidth = 0

        // Each page size is multiplied by scale and truncated, and one gap is added after every
        // page. For example, two pages 100 high at scale 1.5 with a gap of 15 give 150+15+150+15 =
        // 330, which becomes 315 after the trailing gap is removed.
        for (i in 0 until pageCount) {
            val page = pdfRenderer.openPage(i)
            page.use {
                val pageWidth = (page.width * scale).toInt()
                val pageHeight = (page.height * scale).toInt()
                totalHeight += pageHeight + spaceBetweenPages
                if (pageWidth > maxWidth) maxWidth = pageWidth
            }
        }

        // Subtract extra spacing from last page
        totalHeight -= spaceBetweenPages

        return Pair(maxWidth, totalHeight)
    }

    /** Helper function to create and render a page bitmap */
    private fun createPageBitmap(page: PdfRenderer.Page, scale: Float): Bitmap {
        // The truncation is the same as in measurePages, so each page bitmap matches the measured
        // size.
        val pageWidth = (page.width * scale).toInt()
        val pageHeight = (page.height * scale).toInt()
        return Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
    }

    /** Render PDF pages to a single bitmap with proper spacing */
    private fun renderPagesToBitmap(
        file: File,
        scale: Float,
        numberPages: Int,
        spaceBetweenPages: Int,
        outputScale: Float,
    ): Bitmap {
        // The renderer and the descriptor are closed in nested finally blocks, renderer first, so
        // both are released even when rendering throws.
        val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        return try {
        val pdfRenderer = PdfRenderer(pfd)
        try {

        // Gaps use the same raster scale as the pages, e.g. 10 * 1.5 = 15 pixels.
        val scaledSpaceBetween = (spaceBetweenPages * scale).toInt()
        // The count is clamped to the range 1 to the document's page count, so the default
        // Integer.MAX_VALUE means every page. A document with zero pages makes coerceIn throw, and
        // decode turns that into an IOException.
        val pageCount = numberPages.coerceIn(1, pdfRenderer.pageCount)

        // Calculate total dimensions
        val (maxWidth, totalHeight) =
            measurePages(
                pdfRenderer = pdfRenderer,
                scale = scale,
                pageCount = pageCount,
                spaceBetweenPages = scaledSpaceBetween,
            )

        // Create combined bitmap
        val combinedWidth = (maxWidth * outputScale).toInt()
        // The measured size is in raster units, and outputScale shrinks the final bitmap: a width
        // of 900 at 0.75 gives 675.
        val combinedHeight = (totalHeight * outputScale).toInt()

        val combinedBitmap = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)
        if (outputScale != 1f) {
            // Drawing coordinates stay in raster units, and this scale maps them onto the smaller
            // combined bitmap.
            canvas.scale(outputScale, outputScale)
        }

        // Render each page
        var currentY = 0
        for (i in 0 until pageCount) {
            val page = pdfRenderer.openPage(i)
            page.use {
                // Each page is rendered into its own raster-scale bitmap, drawn left-aligned at
                // currentY, then recycled. currentY advances by the page height plus the scaled
                // gap, which mirrors measurePages.
                val pageBitmap = createPageBitmap(page, scale)
                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                canvas.drawBitmap(pageBitmap, 0f, currentY.toFloat(), null)
                currentY += pageBitmap.height + scaledSpaceBetween
                pageBitmap.recycle()
            }
        }

        combinedBitmap
        } finally {
            pdfRenderer.close()
        }
        } finally {
            pfd.close()
        }
    }
    /**
     * Returning null from create leaves non-PDF sources to other decoders.
     */
    class Factory : Decoder.Factory {
        override fun create(
            result: SourceResult,
            options: Options,
            imageLoader: ImageLoader,
        ): Decoder? {
            return if (isPdf(result)) {
                // A parameter that is missing or not an Int falls back to Integer.MAX_VALUE pages
                // (every page after clamping) and no gap.
                val numberPages: Int = options.parameters.values()["numberPages"] as? Int ?: Integer.MAX_VALUE
                val spaceBetweenPages: Int = options.parameters.values()["spaceBetweenPages"] as? Int ?: 0
                PdfDecoder(
                    options.context,
                    PdfPage(result.source.file().toFile(), numberPages, spaceBetweenPages)
                )
            } else {
                null
            }
        }

        private fun isPdf(result: SourceResult): Boolean {
            // Matches any MIME type containing "pdf", such as application/pdf. A null MIME type is
            // rejected.
            return result.mimeType?.contains(other = "pdf") == true
        }
    }

    companion object
}
