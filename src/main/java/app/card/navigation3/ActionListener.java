/*
 * Callback contract for a dismissal, or a selection that carries a string value.
 */
package app.card.navigation3;

public interface ActionListener {
    void onDismiss();

    void onSelect(String value);
}
