/*
 * Copies a string-keyed map into a sorted map that ignores case.
 */
package app.util2

import java.util.TreeMap

inline fun<reified V> Map<String, V>.toCaseInsensitiveTreeMap(): TreeMap<String, V> {
    val caseInsensitiveMap = TreeMap<String, V>(String.CASE_INSENSITIVE_ORDER)
    // Keys that differ only in case merge into one entry: the first spelling stays, and the last
    // value wins.
    caseInsensitiveMap.putAll(this)
    return caseInsensitiveMap
}
