/*
 * Builds a non-cancelable dialog. When buildSubtitle runs with a Context from the caller, it
 * assembles the subtitle from three string resources, and the middle one is formatted with the
 * amount.
 */
package app.dialogs

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles
import app.widgets.anim.BackgroundType

class AmountInfoDialog(private val amount: Double) : ExtendedDialogConfig(
    iconRes = R.drawable.ic_question_icon,
    backgroundType = BackgroundType.DEFAULT,
    text = ofResource(R.string.amount_was_determined_title),
    isCancelable = false,
    primaryText = ofResource(R.string.amount_was_determined_cta),
    secondaryText = ofResource(R.string.deposit_title),
    buildSubtitle = { context, _ ->
        buildAnnotatedString {
            // The segments are appended back to back with no separator, so any spacing must come
            // from the resources. Only the middle segment uses caption style, and all three share
            // 16sp and the primary text color.
            withStyle(
                TextStyles.title().copy(color = Palette.textPrimary(), fontSize = 16.sp)
            ) {
                append(context.getString(R.string.amount_was_determined_footer))
            }
            withStyle(
                TextStyles.caption().copy(color = Palette.textPrimary(), fontSize = 16.sp)
            ) {
                // The amount is passed as a format argument, so how it prints depends on the
                // format specifier inside the resource.
                append(context.getString(R.string.amount_was_determined_question, amount))
            }
            withStyle(
                TextStyles.title().copy(color = Palette.textPrimary(), fontSize = 16.sp)
            ) {
                append(context.getString(R.string.amount_was_determined_body))
            }
        }
    }
)
