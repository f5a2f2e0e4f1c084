/*
 * Builds Compose launchers that let the user pick up to five images, pick one PDF, or capture one
 * photo, each returned as a LaunchAction whose launch() starts the matching system screen. Results
 * arrive in activity-result callbacks, pass through the caller's transform with a "jpg" or "pdf"
 * extension, and then reach onResult, where null means nothing usable came back. The camera
 * launcher prefers the ML Kit document scanner when an Activity is found and the flag is on, and
 * switches to a plain TakePicture flow when the scanner reports that the device is unsupported.
 * Launchers are created during composition, and launch() is called later from event handlers.
 */
package filepicker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import app.logging.DebugLog.logBanner
import app.logging.DebugLog.debugBanner as logDebug
import com.belrano.app.R
import java.io.File

@Composable
fun rememberPickMultiImageLauncher(
    transform: (Uri, String) -> Uri,
    onResult: (List<Uri>?) -> Unit
): LaunchAction {
    val context = LocalContext.current

    // The picker is asked for at most five items, and the size check below still turns a longer
    // list into a toast and a null result rather than a partial list.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia(maxItems = 5)
    ) { uriList ->
        // If result exceeding the max item
        if (uriList.size > 5) {
            logDebug("FilePickerLauncher Maximum 5 images allowed")
            Toast.makeText(context, R.string.max_5_uploads, Toast.LENGTH_SHORT).show()
            onResult(null)
            return@rememberLauncherForActivityResult
        }

        // If all results within available size: return results
        uriList.map {
            transform(
                it,
                "jpg"
            )
        }.let(onResult)
    }

    return object : LaunchAction {
        override fun launch() {
            launcher.launch(
                PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }
}

@Composable
fun rememberPickPdfLauncher(
    transform: (Uri, String) -> Uri,
    onResult: (Uri?) -> Unit,
): LaunchAction {
    val launcher = rememberLauncherForActivityResult(
        contract = MimeGetContent()
    ) {
        // A cancelled pick returns null, which skips transform and passes null on.
        onResult(it?.run {
            transform(
                this,
                "pdf"
            )
        })
    }

    return object : LaunchAction {
        override fun launch() {
            launcher.launch(
                "application/pdf"
            )
        }
    }
}

@Composable
fun rememberTakePictureCameraLauncher(
    isEnableMLkitScan: Boolean,
    transform: (Uri, String) -> Uri,
    onResult: (Uri?) -> Unit
): LaunchAction {
    // A null Activity here always leads to the plain camera fallback.
    val activity = LocalContext.current.findActivity()

    fun resultToFile(uri: Uri?) {
        onResult(uri?.run {
            transform(this, "jpg")
        })
    }

    // This is created before the branch, so the same remembered launcher exists on every
    // composition and serves both as the scanner's fallback and as the direct return value.
    val fallback = rememberTakePictureLauncher(
        onResult = ::resultToFile
    )


    if (activity != null && isEnableMLkitScan) {
        logBanner("FilePickerLauncher Google play services IS Available")
        return rememberDocumentScannerLauncher(
            activity = activity,
            onResult = ::resultToFile,
            onNotSupportDevice = fallback::launch
        )
    }
    logDebug("FilePickerLauncher Google play services is UNAVAILABLE, feature flag turn on :$isEnableMLkitScan")
    return fallback
}

@Composable
private fun rememberDocumentScannerLauncher(
    activity: Activity,
    onResult: (Uri?) -> Unit,
    onNotSupportDevice: () -> Unit,
): LaunchAction {

    // The scanner is limited to a single page with gallery import turned off, and the options are
    // rebuilt on each recomposition.
    val options = GmsDocumentScannerOptions.Builder()
        .setGalleryImportAllowed(false)
        .setPageLimit(1)
        .setResultFormats(101)
        .setScannerMode(3)
        .build()

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult()
    ) { activityResult ->
        when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                // Only the first page's image Uri is used, and if the result intent cannot be
                // parsed, onResult is not called at all.
                GmsDocumentScanningResult.fromActivityResultIntent(activityResult.data)
                    ?.pages
                    ?.let { pages -> onResult(pages.firstOrNull()?.imageUri) }
            }

            else -> onResult(null)
        }
    }

    return object : LaunchAction {
        override fun launch() {
            // The start intent arrives asynchronously, so the activity launcher runs only inside
            // the success listener.
            val scansVisionAI = GmsDocumentScanning.getClient(options)
            scansVisionAI.getStartScanIntent(
                activity
            ).addOnSuccessListener { intentSender ->
                // Launch the intent using ActivityResultLauncher
                launcher.launch(
                    IntentSenderRequest.Builder(intentSender).build()
                )
            }.addOnFailureListener {
                logDebug("FilePickerLauncher Failed to start scanning: ${it}")
                // Other failures are only logged, and onResult is not called for them.
                if (it is MlKitException) {
                    logDebug("FilePickerLauncher MlKitException: ${it.errorCode}")
                    // The scanner cannot run on this device
                    if (it.errorCode == 14) {
                        logDebug("FilePickerLauncher Device not supported, start fallback")
                        onNotSupportDevice()
                    }

                }
            }
        }
    }
}

@Composable
private fun rememberTakePictureLauncher(
    onResult: (Uri?) -> Unit,
): LaunchAction {
    val context = LocalContext.current
    // rememberSaveable keeps the target Uri across activity recreation while the camera is open,
    // because TakePicture reports only whether it saved, not where.
    var uri by rememberSaveable { mutableStateOf<Uri?>(null) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { isSaved ->
        when (isSaved) {
            true -> onResult(uri)
            else -> onResult(null)
        }
    }

    return object : LaunchAction {
        override fun launch() {
            // Each launch creates a new temp file in the cache directory, so earlier photos are
            // not overwritten, and the authority must match a FileProvider declared for the app.
            val savedFile = File.createTempFile(
                "photo", ".jpg", context.cacheDir
            )

            uri = FileProvider.getUriForFile(
                context, "${context.packageName}.provider", savedFile
            )
            uri?.let(launcher::launch)
        }
    }
}

/**
 * Walks the chain of baseContext wrappers until an Activity is found, returning null if the chain
 * ends without one.
 */
private fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
