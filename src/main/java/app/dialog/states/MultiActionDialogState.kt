package app.dialog.states

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogElement

/**
 * Lists its elements explicitly: loader, title, subtitle, icon, then positive and negative
 * buttons, in that order.
 */
class MultiActionDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131230971,
    text = ofResource(2132017845),
    primaryText = ofResource(2132017844),
    secondaryText = ofResource(2132017843),
    /**
     * Only the Icon element gets a padding modifier; the others use their defaults. Each call
     * rebuilds the list.
     */
    componentOrder = listOf(
        DialogElement.Loader(),
        DialogElement.Title(),
        DialogElement.Subtitle(),
        DialogElement.Icon(Modifier.padding(bottom = 15.dp)),
        DialogElement.PositiveButton(),
        DialogElement.NegativeButton()
    )
)
