package app.account2

import androidx.compose.runtime.Composable
import widgets.loading.Loader

// Shows the loading indicator
internal val addEditPayeeStepIndicator: @Composable () -> Unit = {
    Loader()
}
