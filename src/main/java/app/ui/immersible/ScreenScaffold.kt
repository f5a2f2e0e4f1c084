package app.ui.immersible

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The chat screens' scaffold (the pre-chat form): the titled top bar of [screenScaffold] with
 * [actionButton] as its dismiss button and the brand's logo at its end.
 */
@Composable
fun ScreenScaffold(
    @StringRes titleRes: Int,
    onDismiss: () -> Unit,
    actionButton: ImageVector,
    @DrawableRes logoId: Int,
    content: @Composable (PaddingValues, showSnackbar: (String) -> Unit) -> Unit,
) {
    screenScaffold(
        titleRes = titleRes,
        onBack = onDismiss,
        icon = actionButton,
        actions = {
            Image(
                painter = painterResource(logoId),
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp).size(32.dp),
            )
        },
        content = content,
    )
}

/** The chat feed's scaffold: [title]'s top bar with a back button and [actions] at its end. */
@Composable
fun ScreenScaffold(
    title: app.chatui.ScreenTitle,
    onBack: () -> Unit,
    actions: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {},
    content: @Composable (PaddingValues, showSnackbar: (String) -> Unit) -> Unit,
) {
    screenScaffold(
        titleRes = title.titleRes,
        onBack = onBack,
        actions = { actions() },
        content = content,
    )
}
