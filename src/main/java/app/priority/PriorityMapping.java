package app.priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

import tg.f_2;

/**
 * This maps priority constants to the ints 0 to 2 in both directions; both tables are built once
 * in the static block.
 */
public abstract class PriorityMapping {
    private static SparseArray<f_2> priorityByValue;
    private static HashMap<f_2, Integer> valueByPriority;

    static {
        HashMap<f_2, Integer> _hashMap = new HashMap<>();
        valueByPriority = _hashMap;
        _hashMap.put(f_2.DEFAULT, 0);
        valueByPriority.put(f_2.VERY_LOW, 1);
        valueByPriority.put(f_2.HIGHEST, 2);
        priorityByValue = new SparseArray<>();
        // The reverse table is filled from the forward map, so a new priority needs only one put.
        // Keys arriving in HashMap order out of sequence are still stored by append.
        Iterator<f_2> it = valueByPriority.keySet().iterator();
        while (it.hasNext()) {
            f_2 type = it.next();
            priorityByValue.append((Integer) valueByPriority.get(type).intValue(), type);
        }
    }

    /**
     * Any constant without a mapping throws, null included.
     */
    public static int toValue(f_2 type) {
        Integer id = valueByPriority.get(type);
        if (id != null) {
            return id.intValue();
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + type);
    }

    /**
     * Only 0, 1 and 2 map back; any other int throws.
     */
    public static f_2 fromValue(int pri) {
        f_2 v = priorityByValue.get(pri);
        if (v != null) {
            return v;
        }
        throw new IllegalArgumentException("Unknown Priority for value " + pri);
    }
}
