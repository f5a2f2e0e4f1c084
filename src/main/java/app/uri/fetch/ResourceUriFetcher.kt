package app.uri.fetch

import android.net.Uri
import coil.map.Mapper
import coil.request.Options

/**
 * Custom fetcher that resolves `android.resource://<package>/<type>/<entry>` URIs
 * to `android.resource://<package>/<id>`.
 */
internal class ResourceUriFetcher : Mapper<Uri, Uri> {

    // isAndroidResourceUri ------------------------------------------------------------

    private val Uri.isAndroidResourceUri: Boolean
        get() = scheme == "android.resource"
                && !(authority.isNullOrBlank())
                && pathSegments.size == 2 // /type/entry

    // fetch ---------------------------------------------------------------------------

    override fun map(data: Uri, context: Options): Uri? {
        // Is this an Android resource URI?
        if (!data.isAndroidResourceUri) return null

        // Build a Resources snapshot for the target package.
        val pkg = data.authority.orEmpty()
        // NameNotFoundException is not caught here, so an unknown package propagates to the caller
        // instead of returning null.
        val res = context.context.packageManager
            .getResourcesForApplication(pkg)        // may throw NameNotFoundException

        // Resolve <type>/<entry> → resource id.
        val (type, entry) = data.pathSegments
        val resId = res.getIdentifier(entry, type, pkg)
        // getIdentifier returns 0 when no resource matches, and error() throws
        // IllegalStateException.
        if (resId == 0)
            error("Invalid android.resource URI: $data")          // fail fast if entry not found

        // Same package authority, with the numeric id as the only path segment.
        return Uri.parse("android.resource://$pkg/$resId")
    }
}
