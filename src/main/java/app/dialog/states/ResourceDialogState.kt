/*
 * A dialog config whose title and message come from resource ids given to each instance, with a
 * notice icon and fixed primary and secondary button texts.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

class ResourceDialogState(private val titleRes: Int, private val messageRes: Int) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_notice,
    text = ofResource(titleRes),
    title = DialogConfig.DialogText.ResourceText(ofResource(messageRes)),
    primaryText = ofResource(R.string.resource_dialog_primary),
    secondaryText = ofResource(R.string.resource_dialog_secondary)
)
