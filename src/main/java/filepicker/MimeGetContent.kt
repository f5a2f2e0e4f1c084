/*
 * Requests content of one MIME type and also passes it as EXTRA_MIME_TYPES, so pickers that read
 * that extra filter by it too.
 */
package filepicker

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts

internal class MimeGetContent : ActivityResultContracts.GetContent() {
    override fun createIntent(
        context: Context,
        input: String,
    ): Intent {
        return super.createIntent(context, input).apply {
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(input))
        }
    }
}
