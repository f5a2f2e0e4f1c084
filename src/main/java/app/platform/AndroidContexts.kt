/*
 * Exposes an Android context's content resolver and current resources configuration through an
 * injectable class.
 */
package app.platform

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration

class AndroidContexts {
    fun contentResolver(context: Context): ContentResolver = context.contentResolver

    fun configuration(context: Context): Configuration = context.resources.configuration
}
