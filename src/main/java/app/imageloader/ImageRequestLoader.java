package app.imageloader;

import kotlin.coroutines.Continuation;

import q3.i_2;

/**
 * Loads an image for the given request and size; suspends until done.
 */
public interface ImageRequestLoader {

    // Suspending call: the result is delivered through the continuation.
    Object load(RequestParams requestParams, Continuation continuation);

    interface RequestParams {
        i_2 getRequest();

        r3.i_2 getSize();
    }

}
