// Stands in for the device's PDF renderer (Android's PdfRenderer, whose native part the Robolectric host lacks): it reads
// the document with PDFBox, so the page count and each page's size come from the file, and PDFBox draws each page
// (with java.awt) into the app's bitmap. The start command registers it.
package launch

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import kotlin.math.min
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Shadows PdfRenderer in Robolectric: the constructor loads the whole file into a PDFBox document,
 * the Page shadows read that document, and close releases it. The class takes effect only when
 * listed in a test's Config shadows.
 */
@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    /**
     * The PdfRenderer this shadow backs, injected by Robolectric and passed to each page as its
     * outer renderer.
     */
    @RealObject
    private lateinit var real: PdfRenderer
    lateinit var document: PDDocument

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        // Reads everything from the descriptor's current position to the end of the file.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    fun getPageCount() = document.numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index))

    @Implementation
    fun close() = document.close()

    @Implements(PdfRenderer.Page::class)
    class Page {
        private lateinit var renderer: PdfRendererStandIn
        private var index = 0

        @Implementation
        fun __constructor__(renderer: PdfRenderer, index: Int) {
            // Shadow.extract returns this shadow's instance for the renderer, so every page reads
            // the document that renderer loaded.
            this.renderer = Shadow.extract(renderer)
            this.index = index
        }

        // The page's media box, measured in PDF points.
        private fun box() = renderer.document.getPage(index).mediaBox

        @Implementation
        fun getIndex() = index

        @Implementation
        fun getWidth() = box().width.toInt()

        @Implementation
        fun getHeight() = box().height.toInt()

        @Implementation
        fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            // The scale is the bitmap width over the page width, so a 612-point page drawn into a
            // 1224-pixel bitmap uses 2.0 for both axes. destClip, transform and renderMode are not
            // read.
            val image = PDFRenderer(renderer.document).renderImage(index, destination.width / box().width)
            // Clamping keeps getRGB and setPixels inside both images when rounding or the page's
            // shape makes the render larger than the bitmap.
            val width = min(image.width, destination.width)
            val height = min(image.height, destination.height)
            val pixels = image.getRGB(0, 0, width, height, null, 0, width)
            // Copies the pixels row by row with stride width, starting at the top-left corner;
            // pixels outside the copied area keep their values.
            destination.setPixels(pixels, 0, width, 0, 0, width, height)
        }

        @Implementation
        fun close() = Unit
    }
}
