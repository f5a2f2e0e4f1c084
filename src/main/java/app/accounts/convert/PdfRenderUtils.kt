package app.accounts.convert

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import coil.size.Dimension
import coil.size.Size
import coil.size.pxOrElse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import pdf.PageRef
import java.io.File
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.min
import kotlin.math.pow

// Utility for B -> MB conversion
private val bytesPerMb: Double = 10.0.pow(6.0)
/**
 * ARGB_8888 takes 4 bytes per pixel, so a 1000x1400 bitmap needs 5,600,000 bytes, which is 5.6 MB
 * under the decimal bytesPerMb.
 */
private val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
private val logger = Logger.getLogger("PdfRendererExt")

/**
 * Converts a [File] into a [PageRef] pointing to a specific page.
 * This creates a content-provider-backed [Uri] and returns a page reference.
 *
 * @param context Used to resolve the content URI.
 * @param file    The file to render.
 * @param pageIndex Zero-based page index.
 * @return A [PageRef], or null if a URI couldn't be obtained.
 */
fun Context.pageRefFromFile(file: File, pageIndex: Int): PageRef? {
    return getContentUri(file)?.let { PageRef(it, pageIndex) }
}

/**
 * Wraps this [Uri] into a [PageRef] for a given page index.
 *
 * @param pageIndex Zero-based page index.
 * @return A [PageRef] pointing to the given page.
 */
fun Uri.pageRefFromUri(pageIndex: Int): PageRef {
    return PageRef(this, pageIndex)
}

/**
 * Counts how many pages are in a [File].
 * This opens a renderer, reads [PdfRenderer.getPageCount],
 * then closes the renderer.
 *
 * @return Number of pages or null if the file couldn't be opened
 */
fun File.countPages(): Int? = openRendererFromFile(this)?.let { renderer ->
    val pageCount = renderer.pageCount
    // Only the count is needed, so the renderer is closed before the count is returned.
    closeRendererQuietly(renderer)
    pageCount
}

/**
 * Opens a [PdfRenderer] from a content [Uri]. This uses
 * [ContentResolver.openFileDescriptor] and returns null on any exception.
 *
 * @param context Used to get [ContentResolver].
 * @param uri Content URI
 * @return A [PdfRenderer] or null
 */
private fun openRendererFromUri(context: Context, uri: Uri): PdfRenderer? {
    return try {
        // A null descriptor and any thrown exception (unreadable URI, not a PDF) both yield null.
        context.contentResolver.openFileDescriptor(uri, "r")?.let(::rendererOrClose)
    } catch (_: Exception) {
        null
    }
}

/**
 * Opens a [PdfRenderer] from a [File] using a [ParcelFileDescriptor].
 *
 * @param file The PDF file.
 * @return A [PdfRenderer] or null if it could not be opened.
 */
private fun openRendererFromFile(file: File): PdfRenderer? {
    return try {
        // A missing file or a file that is not a valid PDF makes this throw, which becomes null.
        rendererOrClose(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
    } catch (_: Exception) {
        null
    }
}

/**
 * Creates a [PdfRenderer] from [descriptor], closing the descriptor if creation throws.
 */
private fun rendererOrClose(descriptor: ParcelFileDescriptor): PdfRenderer {
    return try {
        PdfRenderer(descriptor)
    } catch (exception: Exception) {
        descriptor.close()
        throw exception
    }
}

/**
 * Main rendering pipeline. It opens a renderer from a page reference,
 * opens the specific page, and then delegates to [renderScaledDrawable].
 * Everything runs on the IO dispatcher.
 *
 * @param context Used to open content URIs and to access display metrics.
 * @param ref Page reference (URI + page index).
 * @param size Requested output size.
 * @return A [Drawable] for the page, or null if anything failed.
 */
suspend fun loadPageDrawable(context: Context, ref: PageRef, size: Size): Drawable? = withContext(Dispatchers.IO) {
    // A failure at any step yields null instead of an exception reaching the caller.
    openRendererFromUri(context, ref.uri)?.let { renderer ->
        try {
            openPageQuietly(renderer, ref.pageIndex)?.let { page ->
                renderScaledDrawable(context, page, size)
            }
        } finally {
            closeRendererQuietly(renderer)
        }
    }
}

/**
 * Renders a single page into a scaled [BitmapDrawable]
 *
 * @param context Used to access resources
 * @param page The open [Page] to render.
 * @param size Requested size.
 * @param maxMb Maximum allowed bitmap size in MB. Defaults to 30
 * @return A [BitmapDrawable], or null if exception occurs
 */
private suspend fun renderScaledDrawable(
    context: Context,
    page: PdfRenderer.Page,
    size: Size,
    maxMb: Int = 30,
): BitmapDrawable? = withContext(Dispatchers.IO) {
    try {
        val targetSize = context.computeTargetSize(size, page)
        // computeTargetSize always builds a pixel Size, so the 0 fallback is not taken. A computed
        // side that truncates to 0 makes createBitmap throw, which the catch turns into null.
        val targetWidth = targetSize.width.pxOrElse { 0 }
        val targetHeight = targetSize.height.pxOrElse { 0 }
        val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, bitmapConfig)
        runBlocking {
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        }
        logger.log(Level.INFO, "Closed page: ${page.index}")
        // The page is closed once rendering finishes; the bitmap stays usable after that.
        closePageQuietly(page)
        val bitmapVolumeInMb = bitmap.allocationByteCount.div(bytesPerMb)
        logger.log(Level.INFO, "Bitmap fileSize: $bitmapVolumeInMb MB")
        logger.log(Level.INFO, "Bitmap resolution: ${bitmap.width}x${bitmap.height}")
        // The check runs after allocation and rendering. A result above maxMb is logged and
        // returns null through the catch below.
        if(bitmapVolumeInMb > maxMb)
            throw Exception("Generated bitmap too large: $bitmapVolumeInMb MB")
        BitmapDrawable(context.resources, bitmap)
    } catch (exception: Exception) {
        logger.log(Level.WARNING, exception.message)
        closePageQuietly(page)
        null
    }
}

/**
 * Closes a [PdfRenderer.Page] and logs any exception.
 *
 * @param page The page to close.
 */
private fun closePageQuietly(page: PdfRenderer.Page) {
    try {
        page.close()
    } catch (exception: Exception) {
        logger.log(Level.WARNING, "Failed to close Page: ${exception.message}")
    }
}

/**
 * Closes a [PdfRenderer] and logs any thrown exception.
 *
 * @param renderer The renderer to close.
 */
private fun closeRendererQuietly(renderer: PdfRenderer) {
    try {
        renderer.close()
    } catch (exception: Exception) {
        logger.log(Level.WARNING, "Failed to close PdfRenderer: ${exception.message}")
    }
}

/**
 * Opens a specific [Page] by index and logs any thrown exception.
 * In case of none, an open page is returned.
 *
 * @param renderer The renderer to open the page from.
 * @param pageIndex The index to open.
 * @return An opened [Page] or null.
 */
private fun openPageQuietly(renderer: PdfRenderer, pageIndex: Int): PdfRenderer.Page? {
    return try {
        logger.log(Level.INFO, "Opened page: $pageIndex")
        // openPage throws for an index outside 0 until pageCount, or while another page of this
        // renderer is still open; both yield null.
        renderer.openPage(pageIndex)
    } catch (exception: Exception) {
        logger.log(Level.WARNING, "Failed to open page: ${exception.message}")
        null
    }
}

/**
 * Computes the output size for rendering a PDF page based on:
 * If only the height is fixed, scale to fit the height.
 * If only the width is fixed, scale to fit the width.
 * If both are fixed, use the smallest scale to fit everything.
 * If none are fixed, default to using the screen height.
 *
 * @param requestedSize The desired output size.
 * @param page The PDF page whose intrinsic width and height are needed.
 * @return The target size in pixels.
 */
fun Context.computeTargetSize(requestedSize: Size, page: PdfRenderer.Page): Size {

    val requestedHeight = requestedSize.height
    val requestedWidth = requestedSize.width
    val scaleFactor: Float
    val targetWidth: Int
    val targetHeight: Int

    when {
        requestedHeight is Dimension.Pixels && requestedWidth is Dimension.Pixels -> {

            // Both sides fixed: a 600x800 page in a 300x300 request gives scales 0.5 and 0.375.
            // The smaller one wins, giving 225x300, so the page fits inside both bounds.
            val scaleFactorHeight = requestedHeight.px.toFloat() / page.height
            val scaleFactorWidth = requestedWidth.px.toFloat() / page.width
            scaleFactor = min(scaleFactorWidth, scaleFactorHeight)
            // toInt truncates, so a computed side can be one pixel short of the exact product.
            targetWidth = (page.width * scaleFactor).toInt()
            targetHeight = (page.height * scaleFactor).toInt()
        }

        requestedHeight is Dimension.Pixels -> {

            // Height only: a 600x800 page with height 400 gives scale 0.5 and 300x400. The width
            // is not bounded.
            scaleFactor = requestedHeight.px.toFloat() / page.height
            targetWidth = (page.width * scaleFactor).toInt()
            targetHeight = requestedHeight.px
        }

        requestedWidth is Dimension.Pixels -> {

            scaleFactor = requestedWidth.px.toFloat() / page.width
            targetWidth = requestedWidth.px
            targetHeight = (page.height * scaleFactor).toInt()
        }

        else -> {

            // Nothing fixed: a 2000 px display and a 600x800 page give scale 2.5 and 1500x2000.
            // The width may exceed the screen width.
            val displayHeight = this.resources.displayMetrics.heightPixels
            scaleFactor = displayHeight.toFloat() / page.height
            targetWidth = (page.width * scaleFactor).toInt()
            targetHeight = displayHeight
        }
    }

    return Size(targetWidth, targetHeight)
}
