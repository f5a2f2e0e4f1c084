/*
 * Read view of a d_2 map's keys as a Kotlin AbstractSet. Lookups and size go to the map, and
 * iteration walks the map's s() root through KeyIterator.
 */
package app.collections2;

import java.util.Iterator;

import kotlin.collections.AbstractSet;

import app.collections2.d_2;

public final class MapKeySet extends AbstractSet<Object> implements v0.d_2 {
    private final d_2 map;

    public MapKeySet(d_2 map) {
        this.map = map;
    }

    @Override
    public boolean contains(Object element) {
        return map.containsKey(element);
    }

    @Override
    public Iterator<Object> iterator() {
        // Builds a new iterator from map.s() on each call.
        return new KeyIterator(map.s());
    }

    @Override
    public int getSize() {
        return map.size();
    }
}
