/*
 * Exposes one untyped value, which ValueModifierNode implements.
 */
package layout;

public interface ValueHolder {
    Object getValue();
}
