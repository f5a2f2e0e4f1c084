/*
 * Loading-state contract; the Continuation parameters mark awaitIdle and awaitLoading as Kotlin
 * suspend calls.
 */
package app.home;

import fm.Flow;

import kotlin.coroutines.Continuation;

public interface LoadingController {
    Object awaitIdle(Continuation continuation);

    Object awaitLoading(boolean loading, Continuation continuation);

    Flow getLoadingState();

    void setLoading(boolean loading);
}
