package app.imageloader;

import kotlin.coroutines.Continuation;

import coil.request.ImageRequest;
import coil.size.Size;

/**
 * Loads an image for the given request and size; suspends until done.
 */
public interface ImageRequestLoader {

    // Suspending call: the result is delivered through the continuation.
    Object load(RequestParams requestParams, Continuation continuation);

    interface RequestParams {
        ImageRequest getRequest();

        Size getSize();
    }

}
