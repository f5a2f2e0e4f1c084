/*
 * Single-method callback through which an implementer is asked to dismiss.
 */
package app.navigation;

public interface CardNavigatorCallback {
    void dismiss();
}
