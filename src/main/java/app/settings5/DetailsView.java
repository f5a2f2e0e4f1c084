package app.settings5;

import app.billpay.nav.NavigableView;
import app.core.common.AsyncState;
import app.payments.estimation.EstimationsState;
import kotlinx.coroutines.flow.Flow;

/**
 * Extends NavigableView, so every details view must also meet that navigation contract.
 */
public interface DetailsView extends NavigableView {
    Flow<AsyncState<EstimationsState>> observeDetails();

    void reload();
}
