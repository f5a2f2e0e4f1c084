package app.dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Puts the default config back, which hides any dialog shown.
 */
fun MutableStateFlow<DialogConfig>.resetDialogState() {
    value = DialogConfig.DefaultDialogConfig()
}

fun MutableStateFlow<DialogConfig>.toFlow(): Flow<DialogConfig> = asStateFlow()

fun MutableStateFlow<DialogConfig>.showDialog(dialogConfig: DialogConfig) {
    value = dialogConfig
}
