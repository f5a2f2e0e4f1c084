/*
 * Sets up a dialog with a fixed icon, text style, heading and two button labels. The title's
 * string resource depends on employeeFlow, and the username is formatted into whichever resource
 * is chosen.
 */
package app.cards4

import app.core.common.ofResource
import app.core.common.TextSource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText
import app.locals.Palette

class IssueCardShareSheet(
    private val username: String,
    private val employeeFlow: Boolean,
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.bill_notification_paper,
    textStyle = Palette.background(),
    text = ofResource(R.string.issue_card_share_title),
    secondaryText = ofResource(R.string.playgrounds_email_login_button),
    primaryText = ofResource(R.string.back),
    title = DialogText.PlainText(
        textSource = if (employeeFlow) {
            /**
             * Both branches pass username as the only format argument, so the two resources must
             * each take one argument.
             */
            TextSource.TextResource(
                data = R.string.issue_card_cta_title_2_link_employee,
                formatArgs = arrayOf(username),
            )
        } else {
            TextSource.TextResource(
                data = R.string.issue_card_cta_title_2_account_users,
                formatArgs = arrayOf(username),
            )
        }
    ),
)
