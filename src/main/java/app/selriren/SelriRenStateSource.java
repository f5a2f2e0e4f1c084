/*
 * Supplies UI state: an initial one, and one for each credit-card flag.
 */
package app.selriren;

public interface SelriRenStateSource {
    SelriRenUiState initialState();
    SelriRenUiState stateFor(boolean isCreditCard);
}
