/*
 * Produces a string cache key for an object under the given Coil request options.
 */
package app.imagekey;

import coil.request.Options;

public interface CacheKeyFactory {
    String key(Object obj, Options fetchContext);
}
