package pdf2;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface PdfMaker {

    PdfMakerBuilder builder();

    void close();

    interface PdfMakerBuilder {

        PdfMakerBuilder title(String title);

        PdfMakerBuilder text(List text);

        /**
         * build may throw IOException; title and text return the builder for chaining.
         */
        File build() throws IOException;
    }
}
