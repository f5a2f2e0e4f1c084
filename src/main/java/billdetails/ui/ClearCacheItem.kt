package billdetails.ui

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import common.ofResource
import app.dialog.DialogConfig
import app.locals.TextStyles

/**
 * Strings resolve from the context passed to content when it runs, not when this object is
 * created.
 */
object ClearCacheItem : DialogConfig.ExtendedDialogConfig(
    iconId = R.drawable.ic_broom,
    title = ofResource(R.string.clear_cache),
    isDestructive = false,
    content = { context, _ ->
        buildAnnotatedString {
            append(context.getString(R.string.clear_cache_desc))
            // No separator is added, so spacing must come from the string resources.
            withStyle(TextStyles.body.emphasis()) {
                append(context.getString(R.string.clear_cache_note))
            }
        }
    },
    confirmButtonText = ofResource(R.string.clear),
    confirmButtonTone = ofResource(R.string.destructive)
)
