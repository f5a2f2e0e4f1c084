package app.pdfview

import androidx.annotation.StringRes
import app.core.common.ofResource
import app.error2.ErrorState
import com.belrano.app.R
import emptystate.EmptyState

/**
 * Error shown when a file can't be displayed; message names the file for the test tags.
 */
class PdfErrorState(@StringRes message: Int) : ErrorState(
    iconRes = R.drawable.ic_cloud_off_black_24dp,
    headline = ofResource(R.string.centered_error_text),
    tags = EmptyState.DefaultTags(message),
)
