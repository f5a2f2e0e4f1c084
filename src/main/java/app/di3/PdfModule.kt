package app.di3

import android.content.Context
import coil.ImageLoader as PdfLoader
import coil.ComponentRegistry as PdfOptions
import okhttp3.OkHttpClient
import pdf.decode.PdfDecoder
import coil.request.CachePolicy as PdfFeatureFlag

internal class PdfModule {

    /**
     * The memory cache is on and the disk cache off. The decoder factory passed in is added to
     * the components.
     */
    fun createPdfLoader(
        context: Context,
        okHttpClient: OkHttpClient,
        pdfDecoderFactory: PdfDecoder.Factory
    ): PdfLoader = PdfLoader.Builder(context)
        .okHttpClient(okHttpClient)
        .memoryCachePolicy(PdfFeatureFlag.ENABLED)
        .diskCachePolicy(PdfFeatureFlag.DISABLED)
        .crossfade(true)
        .components(
            PdfOptions.Builder().apply {
                add(pdfDecoderFactory)
            }.build()
        )
        .build()

    /**
     * Returns a new factory on every call, so nothing here shares it between loaders.
     */
    fun createPdfDecoderFactory(): PdfDecoder.Factory = PdfDecoder.Factory()

}
