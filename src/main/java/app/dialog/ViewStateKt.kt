/*
 * Helpers for dialog state held in a MutableStateFlow of DialogConfig: element lists, a reset to
 * the default, a filtered change stream and a show that resets first.
 */
package app.dialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

fun allElements():List<DialogElement>{
    return listOf(DialogElement.Loader(),DialogElement.Icon(),DialogElement.Title(),DialogElement.Subtitle(),DialogElement.CustomView(),DialogElement.PositiveButton(),DialogElement.NegativeButton())
}

fun textElements():List<DialogElement>{
    return listOf(DialogElement.Title(),DialogElement.CustomView(),DialogElement.Subtitle())
}

fun MutableStateFlow<DialogConfig>.resetState(){
    this.value = DialogConfig.DefaultDialogConfig()
}

// Returning true treats the new config as equivalent, so it is not emitted.
fun MutableStateFlow<DialogConfig>.stateChanges() = distinctUntilChanged { old: DialogConfig, new: DialogConfig ->
    old !is DialogConfig.DefaultDialogConfig &&
            old !is DialogConfig.ToastDialogConfig &&
            new !is DialogConfig.DefaultDialogConfig
}

/**
 * Resetting first makes the default the old value seen by stateChanges, so config can be emitted
 * even right after another non-default config; the 30 ms pause lets collectors see the default
 * before it is replaced.
 */
suspend fun MutableStateFlow<DialogConfig>.showConfigAfterDelay(config:DialogConfig){
    resetState()
    delay(30)
    this.value = config
}
