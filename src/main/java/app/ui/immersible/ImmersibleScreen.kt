/*
 * Shows the same content either in a titled screen or in a full-screen dialog, fading between
 * them. One remembered flag picks the host: a click on the screen sets it, and dismissing or
 * clicking the dialog clears it. Each host hands the content a SnackBarState built from that flag,
 * a toggle and a message callback.
 */
package app.ui.immersible

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.accounts.convert.setupDialogWindow
import app.accounts.convert.subtleClickable

/**
 * Exposes the flag, its toggle and a message callback to content through the ImmersibleScope
 * members.
 */
data class SnackBarState(
    val visible: Boolean,
    val toggleVisible: () -> Unit,
    val showSnackBar: (String) -> Unit,
) : immersible.ImmersibleScope {
    /**
     * True while the dialog is the host shown.
     */
    override val isClosing: Boolean get() = visible
    override val closeHandler: () -> Unit get() = toggleVisible
    override val onAction: (String) -> Unit get() = showSnackBar
}

@Composable
fun ImmersibleScreen(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    onClose: () -> Unit,
    content: @Composable (SnackBarState) -> Unit,
    visible: Boolean = false,
) {
    // Keyed on visible, so a new argument resets the flag and drops any toggle made since.
    var isVisible by remember(visible) { mutableStateOf(visible) }

    // While a fade runs, the exiting host stays composed, so content can be composed in both hosts
    // at once.
    AnimatedVisibility(
        visible = !isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        DefaultScreen(
            modifier = modifier,
            title = stringResource(id = titleRes),
            onClick = { isVisible = true },
            onBack = onClose,
        ) { snackbarShow ->
            content(SnackBarState(isVisible, { isVisible = !isVisible }, snackbarShow))
        }
    }

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        ImmersiveDialog(modifier, onClose = { isVisible = false }) {
            // The dialog passes a no-op message callback, so messages sent from content while it
            // is open are dropped.
            content(SnackBarState(isVisible, { isVisible = !isVisible }) { })
        }
    }
}

/**
 * Places content in a column inside the scaffold's padding; the column carries onClick, which
 * opens the dialog.
 */
@Composable
private fun DefaultScreen(
    modifier: Modifier,
    title: String,
    onClick: () -> Unit,
    onBack: () -> Unit,
    content: @Composable (showSnackBar: (String) -> Unit) -> Unit,
) {
    screenScaffoldTitled(
        title = title,
        onBack = onBack,
        icon = AppIcons.Run,
    ) { innerPadding, showSnackBar ->
        Column(
            modifier = modifier
                .subtleClickable(onClick)
                .padding(innerPadding)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content(showSnackBar)
        }
    }
}

/**
 * The dialog is not held to the platform default width and does not fit system windows; its
 * full-size box closes on click as well as on a dismiss request.
 */
@Composable
private fun ImmersiveDialog(
    modifier: Modifier,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // Called with the dialog's own view on each composition of its content.
        setupDialogWindow(LocalView.current)

        Box(
            modifier = modifier.fillMaxSize().subtleClickable(onClose),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
