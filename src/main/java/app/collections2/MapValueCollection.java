/*
 * Values view of a d_2 map as a Kotlin AbstractCollection. Membership uses containsValue, size is
 * the map's size, and each iterator is a new s_2 built over map.s().
 */
package app.collections2;

import java.util.Iterator;

import kotlin.collections.AbstractCollection;

import app.collections2.d_2;
import app.collections2.s_2;

public final class MapValueCollection extends AbstractCollection<Object> implements v0.b_2 {
    private final d_2 map;

    public MapValueCollection(d_2 map) {
        super();
        this.map = map;
    }

    @Override
    public boolean contains(Object element) {
        return map.containsValue(element);
    }

    @Override
    public Iterator<Object> iterator() {
        return new s_2(map.s());
    }

    @Override
    public int getSize() {
        // Counts one value per map entry, so duplicate values are each counted.
        return map.size();
    }
}
