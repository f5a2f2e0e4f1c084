/*
 * Stored value kept together with the hash it had when it was stored, so that validate can detect
 * a later in-place mutation.
 */
package data.store;

public final class GuardedValue extends StoredValue {
    private final Object value;
    private final int valueHash;

    public GuardedValue(Object value, int valueHash, int version) {
        super(version, null);
        this.value = value;
        this.valueHash = valueHash;
    }

    // Throws if the held value was changed after it was stored.
    public final void validate() {
        Object value = this.value;
        // Null hashes as 0, so a null value stored with valueHash 0 passes; a list stored with
        // hash h that later gains an element usually hashes to something else and throws.
        if ((value != null ? value.hashCode() : 0) != this.valueHash) {
            throw new IllegalStateException(("Data in DataStore was mutated but DataStore is only compatible with Immutable types.").toString());
        }
    }

    public final Object getValue() {
        return this.value;
    }
}
