/*
 * A non-cancelable eligibility dialog whose buttons and closing paragraph depend on hasTelreDor.
 * The direct-payroll label appears once: as the primary button when true, or as the tertiary
 * button when false.
 */
package app.dialogs

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles

/**
 * When hasTelreDor is false, the buttons are the eligibility CTA, close, and direct payroll. When
 * it is true, they are direct payroll, close, and no tertiary button.
 */
data class FirstCheckInfoDialog(
    val hasTelreDor: Boolean
) : ExtendedDialogConfig(
    iconRes = R.drawable.ic_calendar_illustration,
    text = TextSource.TextResource(R.string.first_check_eligibility),
    isCancelable = false,
    primaryText = if (hasTelreDor) ofResource(R.string.set_up_direct_payroll) else ofResource(R.string.first_check_eligibility_cta),
    secondaryText = ofResource(R.string.close),
    tertiaryText = if (!hasTelreDor) ofResource(R.string.set_up_direct_payroll) else null,
    buildSubtitle = { context, _ ->
        buildAnnotatedString {
            append(context.getString(R.string.first_check_eligibility_text_1))
            append(" ")
            // Only this middle part uses caption style. The single spaces around it join the three
            // parts into one line.
            withStyle(TextStyles.caption()) {
                append(context.getString(R.string.first_check_eligibility_text_2))
            }
            append(" ")
            append(context.getString(R.string.first_check_eligibility_text_3))
            // Two newlines leave a blank line before the closing text that hasTelreDor selects.
            append("\n")
            append("\n")
            if (hasTelreDor) {
                append(context.getString(R.string.first_check_eligibility_text_4))
            } else {
                append(context.getString(R.string.first_check_eligibility_text_5))
            }
        }
    }
)
