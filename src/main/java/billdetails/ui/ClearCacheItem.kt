/*
 * Singleton dialog configuration for clearing the cache, with a broom icon, a resource-backed
 * title and a Clear button; its subtitle is built from the context when shown.
 */
package billdetails.ui

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.ofResource
import com.belrano.app.R
import app.dialog.DialogConfig
import app.locals.TextStyles

object ClearCacheItem : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_broom,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.clear_cache)),
    buildSubtitle = { context, _ ->
        buildAnnotatedString {
            append(context.getString(R.string.clear_cache_desc))
            // Only the note is bold, placed after the plain description.
            withStyle(TextStyles.bodyBold) {
                append(context.getString(R.string.clear_cache_note))
            }
        }
    },
    primaryText = ofResource(R.string.clear)
)
