package app.settings5;

import app.billpay.nav.BillPayNavigator;
import flow.Flow;

/**
 * Extends BillPayNavigator, so every details view must also meet that navigation contract.
 */
public interface DetailsView extends BillPayNavigator {
    Flow observeDetails();

    void reload();
}
