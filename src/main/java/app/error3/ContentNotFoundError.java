/*
 * Defines a singleton Throwable that signals content was not found. The private constructor leaves
 * INSTANCE as the only object, and its equality, hash code and string form are all fixed values.
 */
package app.error3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentNotFoundError extends Throwable {
    @NotNull
    public static final ContentNotFoundError INSTANCE = new ContentNotFoundError();

    private ContentNotFoundError() {
    }

    public boolean equals(@Nullable Object o) {
        return this == o || o instanceof ContentNotFoundError;
    }

    public int hashCode() {
        return -1351081600;
    }

    @NotNull
    public String toString() {
        return "ContentNotFoundError";
    }
}
