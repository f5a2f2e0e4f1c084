/*
 * Moves from the start activity to MainAppActivity, adding an InitialDestination extra chosen by
 * isWelcome, then finishes the start activity.
 */
package app.initial

import android.content.Intent
import com.belrano.app.ui.activities.initial.InitialActivity
import com.belrano.app.ui.activities.main.MainAppActivity
import startup.InitialDestination
import startup.InitialNavigationListener

class InitialRouter(
	private val initialActivity: InitialActivity,
) : InitialNavigationListener {

	override fun openMainApp(isWelcome : Boolean) {
		val intent = Intent(initialActivity, MainAppActivity::class.java)

		val initialDestination = if (isWelcome) {
			InitialDestination.WELCOME_PAGE
		} else {
			InitialDestination.AUTHENTICATION
		}

		intent.putExtra(
			"initial_destination",
			initialDestination
		)
		initialActivity.startActivity(intent)
		// Finishing removes the start activity from the back stack, so Back from the main app does
		// not return to it.
		initialActivity.finish()
	}
}
