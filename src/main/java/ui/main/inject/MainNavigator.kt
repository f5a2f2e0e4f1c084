/*
 * Declares the main screen's navigation surface: a StateFlow of an optional ChallengeAction, Flows
 * of Uri, Boolean and Any, and calls to show or hide menus, hide a sheet, show a dialog and launch
 * a nullable Intent.
 */
package ui.main.inject

import android.content.Intent
import android.net.Uri
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import startup.InitialDestination

interface MainNavigator {
    val router: StateFlow<ChallengeAction?>

    fun showMenu(value: DialogConfig)

    fun hideMenu(value: DialogConfig)

    val toolbar: Flow<Uri>

    fun hideSheet()

    val banner: Flow<Boolean>

    /**
     * Takes an InitialDestination, unlike showMenu and hideMenu, which take a DialogConfig.
     */
    fun showDialog(default: InitialDestination)

    fun launchIntent(intent: Intent?)

    val title: Flow<Any>
}
