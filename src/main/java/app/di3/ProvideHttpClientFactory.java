/*
 * Provides a coil ImageLoader built by PdfModule.createPdfLoader from the Context, OkHttpClient
 * and PdfDecoder.Factory, all passed through unchanged; a null module result throws a
 * NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import android.content.Context;
import coil.ImageLoader;
import okhttp3.OkHttpClient;
import pdf.decode.PdfDecoder;

public abstract class ProvideHttpClientFactory implements Factory {

    public static ImageLoader provide(PdfModule pdfModule, Context context, OkHttpClient okHttpClient, PdfDecoder.Factory factory) {
        return checkNotNullFromProvides(pdfModule.createPdfLoader(context, okHttpClient, factory));
    }
}
