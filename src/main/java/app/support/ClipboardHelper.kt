/*
 * Context extensions that copy text to the clipboard, with an optional toast, or send it through
 * the share chooser.
 */
package app.support

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.belrano.app.R

fun Context.copyToClipboard(
    message: String,
    value: String,
    label: String = "label",
    showToast: Boolean = true,
) {
    val clipboard = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, value)
    clipboard.setPrimaryClip(clip ?: return)
    // Android 13+ shows its own confirmation when the clipboard changes
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && showToast) {
        // The toast shows only on API 32 or lower and only when showToast is true, and it uses
        // this Context rather than applicationContext.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}

fun Context.shareText(content: String) {
    val sharingIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, content)
        type = "text/plain"
    }

    // The chooser lets the user pick the receiving app and takes its title from a string resource.
    val shareIntent = Intent.createChooser(sharingIntent, getString(R.string.title_share_to))
    startActivity(shareIntent)
}
