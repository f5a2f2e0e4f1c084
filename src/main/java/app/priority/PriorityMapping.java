/*
 * Maps datatransport Priority values to small integers and back. A HashMap holds the number for
 * each priority, and a SparseArray built from that map gives the reverse lookup. Both tables are
 * filled once in the static initializer. Both lookups throw instead of returning null.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

import com.google.android.datatransport.Priority;

public abstract class PriorityMapping {
    private static SparseArray<Priority> priorityByValue;
    private static HashMap<Priority, Integer> valueByPriority;

    static {
        HashMap<Priority, Integer> _hashMap = new HashMap<>();
        valueByPriority = _hashMap;
        _hashMap.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        priorityByValue = new SparseArray<>();
        Iterator<Priority> it = valueByPriority.keySet().iterator();
        while (it.hasNext()) {
            Priority type = it.next();
            // The reverse table is derived from the forward map, so the two always agree. For
            // example, HIGHEST maps to 2 and fromValue(2) returns HIGHEST. SparseArray.append
            // still places keys correctly when the HashMap yields them out of order.
            priorityByValue.append((Integer) valueByPriority.get(type).intValue(), type);
        }
    }

    public static int toValue(Priority type) {
        Integer id = valueByPriority.get(type);
        if (id != null) {
            return id.intValue();
        }
        // Only DEFAULT, VERY_LOW and HIGHEST have entries, so any other Priority throws here, as
        // fromValue does for any int other than 0, 1 or 2.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + type);
    }

    public static Priority fromValue(int pri) {
        Priority v = priorityByValue.get(pri);
        if (v != null) {
            return v;
        }
        throw new IllegalArgumentException("Unknown Priority for value " + pri);
    }
}
