/*
 * Data callback that also exposes the current paged list of bill entities as a StateFlow for
 * collectors to observe.
 */
package app.bills;

import app.ui.base.DataCallback;

import androidx.paging.PagingData;
import app.bills2.BillEntity;
import kotlinx.coroutines.flow.StateFlow;

public interface FeatureStateHolder extends DataCallback {
    StateFlow<PagingData<BillEntity>> getCurrentState();
}
