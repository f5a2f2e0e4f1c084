package app.dialogs2

import androidx.fragment.app.FragmentActivity

/** Requests runtime permissions through an activity result launcher. */
interface PermissionHandler {
    fun registerLauncher(activity: FragmentActivity)
    fun unregisterLauncher()
    suspend fun requestPermission(permission: String): PermissionResult
    fun isPermissionGranted(permission: String): Boolean
}
