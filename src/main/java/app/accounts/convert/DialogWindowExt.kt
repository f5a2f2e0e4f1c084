package app.accounts.convert

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

/**
 * Lets the dialog holding this view fill the whole screen, drawing behind the system bars.
 */
fun setupDialogWindow(view: View) {
    val window = (view.parent as? DialogWindowProvider)?.window ?: return
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
