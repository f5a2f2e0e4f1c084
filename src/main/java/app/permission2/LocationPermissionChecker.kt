package app.permission2

import android.Manifest
import androidx.lifecycle.SavedStateHandle
import app.dialogs2.PermissionHandler
import app.dialogs2.PermissionResult

/**
 * Implementation of the [PermissionChecker] interface responsible for checking
 * and managing the permission status for accessing the device's Location.
 *
 * @property permissionHandler The injected dependency that checks the permission's status.
 * @property bundle Saved state holding whether the prompt should still be displayed.
 */
class LocationPermissionChecker(

    private val permissionHandler: PermissionHandler,

    private val bundle : SavedStateHandle
) : PermissionChecker {
    companion object {
        private const val DISPLAY_PROMPT_KEY = "DISPLAY_PROMPT_KEY"
    }

    /**
     * Checks the current grant status of the ACCESS_COARSE_LOCATION permission.
     *
     * The first call, while the prompt flag is unset or true, clears the flag and
     * asks the caller to display the prompt instead of checking.
     *
     * @return [PermissionCheckResult.DisplayPrompt] when the prompt should be shown, otherwise
     * [PermissionCheckResult.PermissionResult] telling whether the permission is granted.
     */

    override suspend fun checkLocationPermission(): PermissionCheckResult {
        // The prompt result is returned at most once per saved state; every later call checks the
        // real grant.
        val result = if(shouldShowDisplayPrompt()) {
            // The flag is cleared before returning, so a repeated call goes straight to the
            // permission check.
            setDisplayPromptShown(false)
            PermissionCheckResult.DisplayPrompt
        } else {
            // Only Granted maps to true; any other PermissionResult counts as not granted.
            PermissionCheckResult.PermissionResult(
                permissionHandler.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        )}
        return result
    }

    fun shouldShowDisplayPrompt(): Boolean{
        // An absent key counts as true, so the very first check asks for the prompt.
        return bundle.get<Boolean>(DISPLAY_PROMPT_KEY)?:true
    }
    private fun setDisplayPromptShown(shown: Boolean){
        bundle[DISPLAY_PROMPT_KEY] = shown
    }
}
