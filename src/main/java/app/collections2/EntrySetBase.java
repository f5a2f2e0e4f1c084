/*
 * Base entry set on AbstractMutableSet that screens contains and remove arguments. Only non-null
 * Map.Entry objects reach the subclass's containsEntry and removeEntry.
 */
package app.collections2;

import java.util.Map;

import kotlin.collections.AbstractMutableSet;

public abstract class EntrySetBase extends AbstractMutableSet {

    @Override
    public final boolean contains(Object element) {
        // instanceof Object is false only for null, so elem is element unchanged; a non-entry then
        // returns false.
        final Object elem = element instanceof Object ? element : null;
        return elem instanceof Map.Entry && containsEntryChecked((Map.Entry<?, ?>) elem);
    }

    public final boolean containsEntryChecked(Map.Entry<?, ?> entry) {
        // A null entry returns false without calling containsEntry.
        final Map.Entry<?, ?> entryChecked = entry instanceof Object ? entry : null;
        return entryChecked != null && containsEntry(entryChecked);
    }

    /**
     * Receives only non-null entries from the final methods above.
     */
    public abstract boolean containsEntry(Map.Entry<?, ?> entry);

    @Override
    public final boolean remove(Object element) {
        final Object elem = element instanceof Object ? element : null;
        // A non-entry argument, such as a String, returns false and removes nothing.
        return elem instanceof Map.Entry && removeEntryChecked((Map.Entry<?, ?>) elem);
    }

    public final boolean removeEntryChecked(Map.Entry<?, ?> entry) {
        final Map.Entry<?, ?> entryChecked = entry instanceof Object ? entry : null;
        return entryChecked != null && removeEntry(entryChecked);
    }

    /**
     * Receives only non-null entries, through removeEntryChecked.
     */
    public abstract boolean removeEntry(Map.Entry<?, ?> entry);
}
