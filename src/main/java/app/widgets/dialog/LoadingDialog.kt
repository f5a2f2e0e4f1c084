package app.widgets.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import belrano.widgets.loading.BVLoader

/**
 * A modal loader shown while isLoadingDialog is true.
 */
@Composable
fun LoadingDialog(isLoadingDialog: Boolean, onDismissRequest: () -> Unit) {
    if (isLoadingDialog) {
        Dialog(onDismissRequest = onDismissRequest) {
            BVLoader()
        }
    }
}
