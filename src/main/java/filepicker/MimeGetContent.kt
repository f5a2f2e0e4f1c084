package filepicker

import android.content.Context
import android.content.Intent

internal class MimeGetContent : e.b_2() {
    override fun createIntent(
        context: Context,
        input: String,
    ): Intent {
        return super.createIntent(context, input).apply {
            // Also sends the MIME type as EXTRA_MIME_TYPES.
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(input))
        }
    }
}
