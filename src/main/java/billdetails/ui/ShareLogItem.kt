package billdetails.ui

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import app.locals.TextStyles

object ShareLogItem : DialogConfig.ExtendedDialogConfig(
    iconId = R.drawable.ic_copy,
    iconTint = Palette.iconTint(),
    title = ofResource(R.string.share_logs),
    isDestructive = false,
    content = { context, _ ->
        buildAnnotatedString {
            // The three parts join with no separator, so spacing between them must come from the
            // string resources.
            append(context.getString(R.string.share_logs_info))
            // Only the privacy sentence is emphasized.
            withStyle(TextStyles.body.emphasis()) {
                append(context.getString(R.string.share_logs_privacy))
            }
            append(context.getString(R.string.share_logs_usage))
        }
    },
    confirmButtonText = ofResource(R.string.share)
)
