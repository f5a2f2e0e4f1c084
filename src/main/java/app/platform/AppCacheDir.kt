/*
 * Returns the app's cache directory from the context it is given.
 */
package app.platform

import android.content.Context
import java.io.File

class AppCacheDir {
    companion object

    fun cacheDirectory(context: Context): File = context.cacheDir
}
