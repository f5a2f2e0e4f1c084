/*
 * Turns a list of image URIs into a PDF temp file with one image per page. A builder collects the
 * images and a name. Its build step copies them into the exporter's shared fields, then createPdf
 * decodes each image, scales it to fit a margin-bounded A4 page, centres it, and has savePdf write
 * the document. The last document stays open until the next build or close.
 */
package pdf

import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.net.Uri
import app.image.BitmapLoader
import app.logging.DebugLog
import pdf2.PdfMaker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

class PdfExporter(private val bitmapFactory: BitmapLoader) : PdfMaker {

    private var document: PdfDocument? = null
    /**
     * Because this is a set, a URI that appears twice in the input produces only one page.
     */
    val imageUris = mutableSetOf<Uri>()
    private var fileName = ""

    override fun newBuilder() = PdfExportBuilder()

    inner class PdfExportBuilder : PdfMaker.PdfMakerBuilder {

        private var images: List<Uri> = emptyList()

        private var fileName: String = ""

        override fun setImages(images: List<Uri>): PdfExportBuilder {
            this.images = images
            return this
        }

        override fun setFileName(fileName: String): PdfExportBuilder {
            this.fileName = fileName
            return this
        }

        // The builder writes into the outer exporter's fields, so every builder from the same
        // exporter shares them, and each build replaces the previous images and name.
        override fun build(): File {
            val imgURIs = imageUris
            imgURIs.clear()
            imgURIs.addAll(images)

            this@PdfExporter.fileName = fileName
            return createPdf()
        }
    }

    private fun createPdf(): File {

        val pdfDocument = PdfDocument()
        imageUris.forEachIndexed { index, uri ->
            val bitmap = bitmapFactory.decodeSampled(uri, 2480, 3508)
            // On a decode failure, the new document is closed and an IOException is thrown, and
            // the previously held document stays untouched.
            bitmap ?: run {
                DebugLog.debugBanner("Failed to load bitmap from URI: $uri")
                pdfDocument.close()
                throw IOException("Failed to load bitmap from URI: $uri")
            }

            val pageInfo = PdfDocument.PageInfo.Builder(595, 841, index).create() // A4 size in points
            val page = pdfDocument.startPage(pageInfo)

            val canvasWidth = 595 - 20 // Accounting for margins
            val canvasHeight = 841 - 20

            // The smaller ratio keeps the whole image inside the 575 by 821 area. For example, a
            // 1150 by 821 bitmap gives min(0.5, 1.0) = 0.5, which scales it to 575 by 410.
            val scale = min(
                canvasWidth.div(bitmap.width.toFloat()),
                canvasHeight.div(bitmap.height.toFloat())
            )

            val newWidth = (bitmap.width * scale).toInt()
            val newHeight = (bitmap.height * scale).toInt()

            val scaledBitmap = bitmapFactory.scaleBitmap(bitmap, newWidth, newHeight, true)

            // Continuing that example, xPos = 10 + 0 = 10 and yPos = 10 + (821 - 410) / 2 = 215.
            val xPos = 10 + (canvasWidth - newWidth) / 2 // Centered with horizontal margin
            val yPos = 10 + (canvasHeight - newHeight) / 2 // Centered with vertical margin

            page.canvas.drawColor(Color.WHITE) // Ensure white background for the page
            page.canvas.drawBitmap(scaledBitmap, xPos.toFloat(), yPos.toFloat(), null)

            pdfDocument.finishPage(page)
        }

        // The old document is closed before the new one is kept, so at most one is held open.
        this.document?.close()
        this.document = pdfDocument
        return savePdf(pdfDocument)
    }

    private fun savePdf(pdfDocument: PdfDocument): File {

        // File.createTempFile needs a prefix of at least three characters, so the default empty
        // name throws IllegalArgumentException.
        val file = File.createTempFile(fileName, ".pdf")

        try {
            // use closes the stream even if writing fails; the IOException is logged and rethrown
            // to the caller.
            FileOutputStream(file).use { outputStream -> pdfDocument.writeTo(outputStream) }
        } catch (e: IOException) {
            DebugLog.errorBanner("Failed to save PDF to downloads", e)
            throw e
        }

        return file
    }

    /**
     * Releases the held document; once it is null, later calls do nothing further.
     */
    override fun close() {
        document?.close()
        document = null
    }
}
