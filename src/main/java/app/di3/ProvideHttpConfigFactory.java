/*
 * Supplies the PdfDecoder.Factory from PdfModule.createPdfDecoderFactory, throwing a
 * NullPointerException if the module returns null.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import pdf.decode.PdfDecoder;

public abstract class ProvideHttpConfigFactory implements Factory {

    public static PdfDecoder.Factory provide(PdfModule pdfModule) {
        return checkNotNullFromProvides(pdfModule.createPdfDecoderFactory());
    }
}
