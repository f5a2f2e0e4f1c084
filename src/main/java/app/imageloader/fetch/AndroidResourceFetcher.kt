/*
 * Turns android.resource URIs into fetch results for the image loader. The factory accepts only
 * URIs with that scheme and wraps each one with its FetchContext in a fetcher. fetch reads the
 * package from the authority and a numeric resource id from the first path segment, then picks the
 * matching Resources. It looks up the resource's file name to find a MIME type. XML resources are
 * loaded as drawables, with vector drawables turned into bitmaps; all other resources are opened
 * as raw streams and tagged with their package, id and density.
 */
package app.imageloader.fetch

import android.content.ContentResolver
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap
import app.imageloader.PdfLoader
import app.imageloader.decode.DataSource
import app.imageloader.decode.ResourceMetadata
import app.imageloader.decode.toImageSource
import app.imageloader.request.FetchContext
import app.runtime.BitmapConverter
import app.runtime.DrawableLoader
import app.runtime.getMimeType
import app.runtime.isVectorDrawable
import okio.buffer
import okio.source

internal class AndroidResourceFetcher(
    private val uri: Uri,
    private val options: FetchContext
) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        // A missing or blank authority is rejected because it names the package whose resources
        // are read.
        val authority = uri.authority?.takeUnless { it.isBlank() } ?: throwInvalidUriException(uri)
        val path = uri.pathSegments.firstOrNull()?.toIntOrNull() ?: throwInvalidUriException(uri)
        // The app's own resources need no lookup; for any other package the PackageManager throws
        // if that package is not installed.
        val resources = if (authority == options.context.packageName) {
            options.context.resources
        } else {
            options.context.packageManager.getResourcesForApplication(authority)
        }

        // Resolve the resource's file name to find its MIME type.
        val value = TypedValue()
        // resolveRefs is true, so references are followed to the final value, whose string holds
        // the resource's file path.
        resources.getValue(path, value, true)
        // Keeps everything from the first '/' on, so res/drawable/icon.xml becomes
        // /drawable/icon.xml and still ends with the extension the MIME lookup needs.
        val file = value.string.subSequence(startIndex = value.string.indexOf('/'), endIndex = value.string.length).toString()
        val mimeType = MimeTypeMap.getSingleton().getMimeType(file)
        if (mimeType == "text/xml") {
            // Drawables from this app load from the context alone; those from another package need
            // the Resources found above.
            var drawable = if (authority == options.context.packageName) {
                DrawableLoader.load(options.context, path)
            } else {
                DrawableLoader.load(options.context, resources, path)
            }
            val vector = drawable.isVectorDrawable
            // isSampled copies this flag, so only vectors that were turned into bitmaps are
            // reported as sampled.
            if (vector) {

                // Convert vector drawables into bitmaps.
                val bitmap = BitmapConverter.convert(drawable, options.config, options.width, options.height, options.scale)
                drawable = BitmapDrawable(options.context.resources, bitmap)
            }
            return DrawableResult(
                drawable = drawable,
                isSampled = vector,
                dataSource = DataSource.DISK
            )
        } else {

            // Open the raw resource as an image source.
            val typedValue = TypedValue()
            // openRawResource fills typedValue as it opens the stream, and density is read after
            // that call in the same expression, so the metadata gets the resource's actual
            // density.
            return SourceResult(
                source = resources.openRawResource(path, typedValue).source().buffer().toImageSource(
                    options.context, ResourceMetadata(
                        packageName = authority, resId = path, density = typedValue.density
                    )
                ), mimeType = mimeType, dataSource = DataSource.DISK
            )
        }
    }

    private fun throwInvalidUriException(data: Uri): Nothing {
        throw IllegalStateException("Invalid android.resource URI: $data")
    }

    companion object

    class AndroidResourceFactory : Fetcher.Factory {

        private fun isAndroidResourceUri(uri: Uri): Boolean {
            return uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
        }

        override fun create(data: Any, options: FetchContext, imageLoader: PdfLoader): Fetcher? {
            // The cast throws ClassCastException for any data that is not a Uri.
            return createForUri(data as Uri, options, imageLoader)
        }

        /**
         * Returns null for any scheme other than android.resource.
         */
        fun createForUri(uri: Uri, options: FetchContext, imageLoader: PdfLoader): Fetcher? {
            return if (isAndroidResourceUri(uri)) {
                AndroidResourceFetcher(uri, options)
            } else {
                null
            }
        }
    }
}
