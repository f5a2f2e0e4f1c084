/*
 * Reports whether the app's own context currently holds a given runtime permission.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager

class PermissionChecker(private val context: Context) {

    fun hasPermission(permission: String): Boolean {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
