package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import pdf.decode.PdfDecoder;

public abstract class ProvideHttpConfigFactory implements ModuleMarker {

    /**
     * Provides the PdfDecoder.Factory, which PdfLoader creation also takes.
     */
    public static PdfDecoder.Factory provide(PdfModule pdfModule) {
        return requireNonNull(pdfModule.createPdfDecoderFactory());
    }
}
