package app.di3

import android.content.Context
import pdf.loader.PdfLoader
import pdf.loader.PdfOptions
import okhttp3.OkHttpClient
import pdf.decode.PdfDecoder
import pdf.policy.PdfFeatureFlag

class PdfModule {

    /**
     * Page rendering is enabled and text handling disabled. The decoder factory passed in is set
     * through the options.
     */
    fun createPdfLoader(
        context: Context,
        okHttpClient: OkHttpClient,
        pdfDecoderFactory: PdfDecoder.Factory
    ): PdfLoader = PdfLoader.Builder(context)
        .client(okHttpClient)
        .setRenderFlag(PdfFeatureFlag.ENABLED)
        .setTextFlag(PdfFeatureFlag.DISABLED)
        .setEnabled(true)
        .options(
            PdfOptions.Builder().apply {
                decoderFactory(pdfDecoderFactory)
            }.build()
        )
        .build()

    /**
     * Returns a new factory on every call, so nothing here shares it between loaders.
     */
    fun createPdfDecoderFactory(): PdfDecoder.Factory = PdfDecoder.Factory()

}
