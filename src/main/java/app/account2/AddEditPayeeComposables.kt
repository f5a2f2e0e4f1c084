package app.account2

import androidx.compose.runtime.Composable
import belrano.widgets.loading.BVLoader as Loader

// Shows the loading indicator
internal val addEditPayeeStepIndicator: @Composable () -> Unit = {
    Loader()
}
