/*
 * Wraps Material's ModalBottomSheetLayout in one app-wide style (rounded top corners, surface
 * background, 60% black scrim) so screens only supply a sheet state, the sheet body and the screen
 * content behind it.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.locals.Palette

/**
 * The caller owns bottomSheetState and shows or hides the sheet through it; this function only
 * renders, and always forces the passed modifier to full width.
 */
@Composable
fun BottomSheetRootLayout(
    modifier: Modifier = Modifier,
    bottomSheetState: ModalBottomSheetState,
    sheetContent: @Composable () -> Unit,
    content: @Composable (() -> Unit),
) {
    ModalBottomSheetLayout(
        sheetContent = {
            Box(modifier = Modifier.wrapContentHeight().navigationBarsPadding()) {
                // The Box sizes the sheet to its content and pads it above the navigation bar, so
                // the last rows stay tappable.
                sheetContent()
            }
        },
        modifier = modifier.fillMaxWidth(),
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = 24.dp,
            topEnd = 24.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        ),
        sheetElevation = 16.dp,
        sheetBackgroundColor = Palette.surface,
        scrimColor = Color.Black.copy(alpha = 0.6f),
        content = content
    )
}
