/*
 * A dialog config built afresh for each instance, with primary and secondary buttons and its own
 * component order: loader, title, subtitle, then the icon padded 15 dp below, then both buttons.
 * defaultComponentOrder puts the icon first instead.
 */
package app.dialog.states

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogElement

class MultiActionDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_multi_action,
    text = ofResource(R.string.multi_action_dialog_title),
    primaryText = ofResource(R.string.multi_action_dialog_primary),
    secondaryText = ofResource(R.string.multi_action_dialog_secondary),
    componentOrder = listOf(
        DialogElement.Loader(),
        DialogElement.Title(),
        DialogElement.Subtitle(),
        DialogElement.Icon(Modifier.padding(bottom = 15.dp)),
        DialogElement.PositiveButton(),
        DialogElement.NegativeButton()
    )
)
