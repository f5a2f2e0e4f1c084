/*
 * Turns a stored path into a uri and hands it to a system chooser, granting the receiving app read
 * access to it.
 */
package app.documentpreview.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import fileshare.FileShareController
import java.io.File

/**
 * Opens the system share sheet for a downloaded document; a null or blank path shares nothing.
 */
class DocumentPreviewRouter(private val context: Context) : FileShareController {

    override fun shareFile(path: String?) {
        if (path.isNullOrBlank()) return
        // A path containing "://" is used as a uri as is; any other path is a file that
        // FileProvider maps under this package's authority plus a fixed suffix.
        val uri = if (path.contains("://")) Uri.parse(path) else FileProvider.getUriForFile(context, context.applicationContext.packageName + ".com.salesforce.android.smi.ui", File(path))
        // The content resolver supplies the MIME type; if it has none, PDF is assumed.
        val shareIntent = Intent(Intent.ACTION_SEND)
            .setType(context.contentResolver.getType(uri) ?: "application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(Intent.createChooser(shareIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
