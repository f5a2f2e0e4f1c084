/*
 * Converts a nullable Boolean to a primitive, choosing the fallback for null:
 * toBooleanOrFalse(null) gives false and toBooleanOrTrue(null) gives true. Non-null values pass
 * through unchanged.
 */
package app.util;

public abstract class BooleanUtilsKt {
    public static final boolean toBooleanOrFalse(Boolean $this$toBooleanOrFalse) {
        return $this$toBooleanOrFalse != null ? $this$toBooleanOrFalse.booleanValue() : false;
    }

    public static final boolean toBooleanOrTrue(Boolean $this$toBooleanOrTrue) {
        return $this$toBooleanOrTrue != null ? $this$toBooleanOrTrue.booleanValue() : true;
    }
}
