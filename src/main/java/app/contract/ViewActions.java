/*
 * Declares a FragmentActivity host setter, result and error flows, and a clear call for
 * implementers to provide.
 */
package app.contract;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.flow.Flow;

public interface ViewActions {
    Flow getResult();

    Flow getError();

    void clear();

    void setHost(FragmentActivity viewRef);
}
