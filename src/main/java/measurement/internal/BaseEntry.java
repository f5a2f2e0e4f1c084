/*
 * An empty abstract class with no members, usable only as a base type.
 */
package measurement.internal;

public abstract class BaseEntry {
}
