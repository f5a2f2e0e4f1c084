package app.di3

import android.content.Context
import coil.ImageLoader
import coil.ComponentRegistry
import okhttp3.OkHttpClient
import pdf.decode.PdfDecoder
import coil.request.CachePolicy

internal class PdfModule {

    /**
     * The memory cache is on and the disk cache off. The decoder factory passed in is added to
     * the components.
     */
    fun createPdfLoader(
        context: Context,
        okHttpClient: OkHttpClient,
        pdfDecoderFactory: PdfDecoder.Factory
    ): ImageLoader = ImageLoader.Builder(context)
        .okHttpClient(okHttpClient)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .diskCachePolicy(CachePolicy.DISABLED)
        .crossfade(true)
        .components(
            ComponentRegistry.Builder().apply {
                add(pdfDecoderFactory)
            }.build()
        )
        .build()

    /**
     * Returns a new factory on every call, so nothing here shares it between loaders.
     */
    fun createPdfDecoderFactory(): PdfDecoder.Factory = PdfDecoder.Factory()

}
