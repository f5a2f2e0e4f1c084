/*
 * Builds image cache keys from Uris. Android resource Uris get a digest of the current
 * configuration appended, so the same resource Uri keys separately per digest.
 */
package app.imagekey

import android.content.ContentResolver
import android.net.Uri
import app.runtime.ConfigurationDigest
import coil.request.Options

class ResourceUriKeyer : CacheKeyFactory {

  override fun key(data: Any, fetchContext: Options): String {
    // The cast throws if data is not a Uri.
    return (data as Uri).uriCacheKey(fetchContext)
  }

  fun Uri.uriCacheKey(fetchContext: Options): String {
    return if (scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
      // Resource URIs also carry a digest of the current configuration.
      "$this-${ConfigurationDigest.digest(fetchContext.context.resources.configuration)}"
    } else {
      toString()
    }
  }
}
