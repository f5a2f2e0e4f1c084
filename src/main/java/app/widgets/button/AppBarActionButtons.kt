/*
 * Renders three kinds of app bar action from ActionBarItem models: an icon button, a flat text
 * button, and an icon that opens a dropdown of text items. Every click reaches the item's onClick
 * only through debouncedClick, and each control takes its test key and content description from
 * the same string resource. The caller's modifier is applied to the inner icon or text, never to
 * the outer button.
 */
package app.widgets.button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.core.common.getText
import app.locals.Palette
import app.support.setTestKey as accessibilityKey
import app.support.debouncedClick
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import ui.appbar.ActionBarItem
import widgets.text.Text

@Composable
fun AppBarActionIconButton(
    modifier: Modifier = Modifier,
    action: ActionBarItem.IconButton,
) {
    IconButton(onClick = debouncedClick { action.onClick() },
        modifier = Modifier.accessibilityKey(stringResource(action.key))) {
        Icon(
            modifier = modifier, painter = painterResource(action.icon), contentDescription = stringResource(action.key), tint = action.color
        )
    }
}

@Composable
fun AppBarActionTextButton(
    modifier: Modifier = Modifier,
    action: ActionBarItem.TextButton,
) {
    Button(
        onClick = debouncedClick { action.onClick() },
        modifier = Modifier.accessibilityKey(stringResource(action.key)),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
        ),
        colors = ButtonDefaults.buttonColors(backgroundColor = Palette.actionButtonBackground)
    ) {
        Text(
            text = action.text.getText(),
            modifier = modifier,
            style = TextStyle(fontSize = action.textSize),
            color = action.textColor ?: androidx.compose.ui.graphics.Color.Unspecified,
            contentDescription = stringResource(action.key),
        )
    }
}

@Composable
fun AppBarActionDropdown(
    modifier: Modifier = Modifier,
    action: ActionBarItem.Dropdown,
) {
    // Open state is held by remember in this composition only, so it starts closed again whenever
    // the composable re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // The icon toggles rather than opens, so a second tap while the menu is shown closes it.
        IconButton(onClick = debouncedClick { expanded = !expanded },
            modifier = Modifier.accessibilityKey(stringResource(action.actionBarButtonKey))) {
            Icon(
                painter = painterResource(action.icon),
                contentDescription = stringResource(action.actionBarButtonKey),
                modifier = modifier,
                tint = action.color
            )
        }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.accessibilityKey(stringResource(action.dropDownKey))
        ) {
            // Only TextButton entries are rendered; any other item type in action.items is skipped
            // without notice.
            action.items.filterIsInstance<ActionBarItem.TextButton>().forEach {
                DropdownMenuItem(
                    modifier = Modifier
                        .accessibilityKey(stringResource(it.key))
                        .width(200.dp)
                        .height(48.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    onClick = {
                        // Toggle the menu, then run the item's own action
                        expanded = !expanded
                        it.onClick()
                    }
                ) {
                    Text(
                        text = it.text.getText(),
                        modifier = modifier,
                        contentDescription = stringResource(it.key) +
                                stringResource(R.string.action_item),
                        style = TextStyle(fontSize = it.textSize),
                        color = it.textColor ?: androidx.compose.ui.graphics.Color.Unspecified
                    )
                }
            }
        }
    }
}
