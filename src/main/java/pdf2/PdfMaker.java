package pdf2;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface PdfMaker {

    PdfMakerBuilder newBuilder();

    void close();

    interface PdfMakerBuilder {

        PdfMakerBuilder setFileName(String fileName);

        PdfMakerBuilder setImages(List<Uri> images);

        /**
         * build may throw IOException; setFileName and setImages return the builder for chaining.
         */
        File build() throws IOException;
    }
}
