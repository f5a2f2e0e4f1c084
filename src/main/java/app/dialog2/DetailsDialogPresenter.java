/*
 * Data callback contract that shows details for a given account type paired with an item kind.
 */
package app.dialog2;

import app.card.type.ItemKind;
import app.creditcard.graphs.AccountType;

import app.ui.base.DataCallback;

public interface DetailsDialogPresenter extends DataCallback {
    void showDetails(AccountType accountType, ItemKind itemKind);
}
