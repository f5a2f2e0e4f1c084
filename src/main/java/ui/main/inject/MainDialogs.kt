/*
 * Composables that render app-wide dialogs from observed state: one follows the global messaging
 * handler's dialog flow, the other maps the MFA navigator's router state to a dialog config.
 */
package ui.main.inject

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.dialog.DialogConfig.DefaultDialogConfig
import app.dialog.DialogView
import app.dialogs2.GlobalMessagingHandler
import app.locals.CompositionLocals
import challenge.ChallengeDialogMapper

@Composable
internal fun GeneralDialogs() = CompositionLocals.globalMessagingHandler.current.run {
    val config = dialogConfigFlow().collectAsState(initial = DefaultDialogConfig()).value
    // All four callbacks do the same thing, resetting the handler to the default config.
    DialogView(config, resetDialogAction(this), resetDialogAction(this), resetDialogAction(this), resetDialogAction(this))
}

// Callback that hands the default dialog config back to the handler.
private fun resetDialogAction(handler: GlobalMessagingHandler): () -> Unit = {
    handler.showDialog(DefaultDialogConfig())
}

@Composable
internal fun MFADialog(navigator: MainNavigator) {
    navigator.router.collectAsState().run {
        // A router value the mapper cannot turn into a dialog yields the default config.
        val config = ChallengeDialogMapper().map(value) ?: DefaultDialogConfig()
        DialogView(config, { navigator.hideMenu(config) }, { navigator.showMenu(config) })
    }
}
