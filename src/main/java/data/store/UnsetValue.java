/*
 * Singleton StoredValue with version -1 and no value field.
 */
package data.store;

public final class UnsetValue extends StoredValue {
    public static final UnsetValue INSTANCE = new UnsetValue();

    private UnsetValue() {
        super(-1, null);
    }
}
