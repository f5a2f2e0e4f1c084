/*
 * Context extension that returns the PdfLoader held by ImageLoaderHolder for this context.
 */
package image

import android.content.Context
import pdf.PdfLoader

internal fun Context.getImageLoader(): PdfLoader = ImageLoaderHolder.get(this)
