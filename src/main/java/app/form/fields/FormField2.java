/*
 * Enumerates three form fields, Title, Amount and Description, in declaration order, with a Kotlin
 * EnumEntries list built once from values() for getEntries.
 */
package app.form.fields;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum FormField2 {
    Title,
    Amount,
    Description;

    @NotNull
    private static final EnumEntries<FormField2> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FormField2> getEntries() {
        return entries;
    }
}
