/*
 * Enumerates two document formats, each pairing a MIME type with a file suffix, and exposes them
 * as a Kotlin EnumEntries list.
 */
package app.files;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocumentFormat {
    PDF("application/pdf", ".pdf"),
    JPEG("image/jpeg", ".jpg");

    private static final EnumEntries entries;
    private final String suffix;
    private final String type;

    DocumentFormat(String type, String suffix) {
        this.type = type;
        this.suffix = suffix;
    }

    public static EnumEntries<DocumentFormat> getEntries() {
        return entries;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    public final String getType() {
        return this.type;
    }

    static {
        EnumEntries entriesK;
        // Built once from values() when the class loads, after both constants exist, so getEntries
        // lists PDF then JPEG in declaration order.
        entriesK = EnumEntriesKt.enumEntries(values());
        entries = entriesK;
    }
}
