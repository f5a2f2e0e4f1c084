/*
 * View contract that takes a Company delegate and exposes title and paged subtitle results as
 * asynchronous-state flows. It also receives start and loading signals, and it inherits a
 * data-changed callback.
 */
package app.account;

import app.ui.base.DataCallback;

import app.company.Company;
import app.core.common.AsyncState;
import paging.PagingEntity;

import kotlinx.coroutines.flow.Flow;

public interface StateView extends DataCallback {
    void setDelegate(Company delegate);

    Flow<AsyncState<Boolean>> getTitleState();
    Flow<AsyncState<PagingEntity<Company>>> getSubtitleState();

    void onStart();

    void setLoading(boolean loading);
}
