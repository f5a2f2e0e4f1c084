/*
 * Singleton dialog configuration for sharing logs, with a copy icon, a resource-backed title and a
 * Share button; its subtitle joins three strings resolved from the context.
 */
package billdetails.ui

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.ofResource
import com.belrano.app.R
import app.dialog.DialogConfig
import app.locals.TextStyles

object ShareLogItem : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_copy,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.share_logs)),
    buildSubtitle = { context, _ ->
        buildAnnotatedString {
            append(context.getString(R.string.share_logs_info))
            // Only the privacy text is bold, between the plain info and usage text.
            withStyle(TextStyles.bodyBold) {
                append(context.getString(R.string.share_logs_privacy))
            }
            append(context.getString(R.string.share_logs_usage))
        }
    },
    primaryText = ofResource(R.string.share)
)
