/*
 * Builds a flat Material top app bar with a one-line title, an optional back or close button and
 * trailing action items. TitleAppBar turns a string resource into a test key and passes it on. The
 * same key tags the navigation button and, with a suffix, the title text.
 */
package ui.appbar

import androidx.annotation.StringRes
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.TextSource
import app.core.common.getText
import app.locals.Palette
import app.support.setTestKey
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import app.R
import ui.appbar.ClickAction.BackAction
import ui.appbar.ClickAction.ConfirmAction
import app.widgets.button.AppBarActionDropdown
import app.widgets.button.AppBarActionIconButton
import app.widgets.button.AppBarActionTextButton
import app.widgets.button.drawBackButton
import app.widgets.button.drawCloseButton

/**
 * Must run in composition because the key is read with stringResource, so testKeyResId must be a
 * string resource id.
 */
@Composable
fun TitleAppBar(
    title: TextSource,
    @StringRes testKeyResId: Int,
    action: ClickAction? = null,
    actions: List<ActionBarItem> = emptyList(),
) {
    TitleAppBarWithTestKey(
        title = title,
        testKey = stringResource(testKeyResId),
        action = action,
        actions = actions,
    )
}

@Composable
fun TitleAppBarWithTestKey(
    title: TextSource,
    testKey: String,
    action: ClickAction? = null,
    actions: List<ActionBarItem> = emptyList(),
) {

    // BackAction gives a back arrow and ConfirmAction gives a close button, and each calls onClick
    // on the action. A null action leaves the slot null, so TopAppBar draws no navigation icon.
    val navigationIcon: (@Composable () -> Unit)? = when (action) {
        is BackAction -> {
            {
                drawBackButton(testKey, Palette.appBarContent(), { action.onClick() })
            }
        }

        is ConfirmAction -> {
            {
                drawCloseButton(
                    key = testKey,
                    color = Palette.appBarContent(),
                    onClose = { action.onClick() }
                )
            }
        }

        null -> null
    }

    // Without a navigation action the title uses a different typography style
    val titleStyle = if (action == null) {
        // For example, a null action gives h5 and a back or confirm action gives h6, and both take
        // the app bar content color.
        MaterialTheme.typography.h5.copy(color = Palette.appBarContent())
    } else {
        MaterialTheme.typography.h6.copy(color = Palette.appBarContent())
    }

    // The bar gets the fixed app bar test key, and the title gets testKey plus the label suffix,
    // so tests can find each one apart. Actions are drawn in list order, and each one is drawn by
    // its variant.
    TopAppBar(
        title = {
            Text(
                text = title.getText(),
                modifier = Modifier.testTag(
                    testKey + stringResource(
                        R.string.test_key_text_label_suffix
                    )
                ),
                maxLines = 1,
                style = titleStyle
            )
        },
        modifier = Modifier.setTestKey(
            R.string.test_key_app_bar
        ),
        navigationIcon = navigationIcon,
        actions = {
            // Draw action buttons
            actions.forEach { action ->
                when (action) {
                    is ActionBarItem.IconButton -> AppBarActionIconButton(
                        action = action
                    )

                    is ActionBarItem.TextButton -> AppBarActionTextButton(
                        action = action
                    )

                    is ActionBarItem.Dropdown -> AppBarActionDropdown(
                        action = action
                    )
                }
            }
        },
        backgroundColor = Palette.appBarBackground(),
        elevation = 0.dp
    )
}
