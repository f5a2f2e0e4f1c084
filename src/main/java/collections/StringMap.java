/*
 * Immutable wrapper around a map, produced by a one-shot Builder; equality, hash code and text
 * form all come from the wrapped map.
 */
package collections;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class StringMap {
    private final Map attributes;
    /**
     * Shared instance built from an empty builder, so it wraps an empty unmodifiable map.
     */
    public static final StringMap EMPTY = builder().build();

    private StringMap(Map map) {
        this.attributes = map;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map getMap() {
        return this.attributes;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StringMap)) {
            return false;
        }
        return this.attributes.equals(((StringMap) obj).attributes);
    }

    public int hashCode() {
        return this.attributes.hashCode();
    }

    public String toString() {
        return this.attributes.toString();
    }

    public static final class Builder {
        private HashMap map = new HashMap<>();

        public StringMap build() {
            HashMap map = this.map;
            if (map != null) {
                // Because the map is wrapped in an unmodifiable view, writes through the result of
                // getMap throw UnsupportedOperationException.
                StringMap stringMap = new StringMap(Collections.unmodifiableMap(map));
                // Nulling the field marks the builder as used, so a second build() reaches the
                // IllegalStateException below.
                this.map = null;
                return stringMap;
            }
            throw new IllegalStateException("cannot call build() twice");
        }
    }
}
