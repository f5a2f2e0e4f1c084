package app.cards4

import app.core.common.ofResource
import app.core.common.TextSource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText
import app.locals.Palette

/**
 * The sheet's body text is the only part that changes. employeeFlow picks the string resource, and
 * username fills its single argument.
 */
class IssueCardShareSheet(
    private val username: String,
    private val employeeFlow: Boolean,
) : DialogConfig.ExtendedDialogConfig(
    icon = R.drawable.bill_notification_paper,
    iconTint = Palette.background(),
    title = ofResource(R.string.issue_card_share_title),
    showCloseIcon = false,
    negativeAction = ofResource(R.string.playgrounds_email_login_button),
    positiveAction = ofResource(R.string.back),
    text = DialogText.PlainText(
        text = if (employeeFlow) {
            /**
             * Both branches pass username as the only format argument, so both strings must take
             * exactly one placeholder.
             */
            TextSource.TextResource(
                res = R.string.issue_card_cta_title_2_link_employee,
                args = arrayOf(username),
            )
        } else {
            TextSource.TextResource(
                res = R.string.issue_card_cta_title_2_account_users,
                args = arrayOf(username),
            )
        }
    ),
)
