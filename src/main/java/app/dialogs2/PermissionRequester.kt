package app.dialogs2

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * A class that handles the permission requests and results.
 */
class PermissionRequester(
    private val context: Context
) : PermissionHandler {

    /**
     * The result flow of the permission request.
     */
    private val resultFlow = MutableSharedFlow<PermissionResult>(extraBufferCapacity = 1)

    /**
     * The activity result launcher used to request the permission.
     */
    private var launcher: ActivityResultLauncher<String>? = null

    /**
     * The permission that is being requested.
     */
    private var pendingPermission: String? = null

    /**
     * Register the launcher on the given activity.
     *
     * @param activity The activity to register the launcher on.
     */
    override fun registerLauncher(activity: FragmentActivity) {
        // The platform only accepts registerForActivityResult before the activity reaches STARTED,
        // so call this early in the activity's setup.
        launcher =
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { hasPermission ->
                onPermissionResult(activity, hasPermission)
            }
    }

    /**
     * Unregister the launcher.
     */
    override fun unregisterLauncher() {
        launcher?.unregister()
    }

    /**
     * Request the given permission.
     *
     * @param permission the permission to request.
     * @return the result of the permission request.
     */
    override suspend fun requestPermission(permission: String): PermissionResult {
        // Kept because the callback only receives a Boolean. The rationale check needs the name of
        // the permission that was asked for.
        pendingPermission = permission

        launcher?.launch(permission)

        // Suspends until the next result is emitted. The flow replays nothing, so this only sees
        // results emitted after collection starts.
        return resultFlow.first()
    }

    /**
     * Check if the given permission is granted.
     *
     * @param permission the permission to check.
     * @return true if the permission is granted, false otherwise.
     */
    override fun isPermissionGranted(permission: String): Boolean {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Handle the permission result.
     *
     * @param activity the activity to handle the result in.
     * @param hasPermission whether the permission was granted or not.
     */
    private fun onPermissionResult(
        activity: FragmentActivity,
        hasPermission: Boolean
    ) {
        if (hasPermission) {
            resultFlow.tryEmit(PermissionResult.Granted)
        } else {
            // A denial with no rationale to show is reported as NeverAskAgain. A null pending
            // permission always falls through to Denied.
            if (pendingPermission != null && !activity.shouldShowRequestPermissionRationale(
                    pendingPermission!!
                )
            ) {
                resultFlow.tryEmit(PermissionResult.NeverAskAgain)
            } else {
                resultFlow.tryEmit(PermissionResult.Denied)
            }
        }
    }
}
