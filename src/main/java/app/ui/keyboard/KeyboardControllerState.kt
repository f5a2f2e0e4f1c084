package app.ui.keyboard

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/**
 * Composable function that returns a state to determine if the keyboard is open or closed
 */
@Composable
fun keyboardAsState(): State<KeyboardState> {
    // Remembered so the state survives recomposition. It reads as Closed with height 0 until the
    // first layout pass runs the listener.
    val keyboardState = remember { mutableStateOf<KeyboardState>(KeyboardState.Closed()) }
    val view = LocalView.current
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            // This is the part of the root view below the visible frame. For example, root 2000 px
            // with visible bottom 1200 px gives 800 px, which is above 300 px, so Open(800).
            val keypadHeight = screenHeight - rect.bottom
            // keyboard is open when keypad height is more than 15% of the root view height
            val isOpen = keypadHeight > (screenHeight * 0.15)
            keyboardState.value =
                if (isOpen) KeyboardState.Open(keypadHeight) else KeyboardState.Closed(keypadHeight)
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        // Removes this listener when the view changes or leaves composition.
        KeyboardListenerDisposable(view, onGlobalListener)
    }
    return keyboardState
}
