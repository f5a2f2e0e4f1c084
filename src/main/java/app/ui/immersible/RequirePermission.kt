package app.ui.immersible

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Gives [content] a click handler that runs [onGranted] once [permission] is held, asking for it
 * first when needed; a refusal calls [onPermissionDenied]. A null permission needs no asking.
 */
@Composable
fun RequirePermission(
    permission: String?,
    onPermissionDenied: () -> Unit,
    onGranted: () -> Unit,
    content: @Composable (onClick: () -> Unit) -> Unit,
) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) onGranted() else onPermissionDenied()
    }
    content {
        if (permission == null ||
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted()
        } else {
            launcher.launch(permission)
        }
    }
}
