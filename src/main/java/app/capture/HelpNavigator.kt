package app.capture

import android.app.Activity
import androidx.navigation.NavController
import com.belrano.misnaplibrary.help.HelpFragment.HelpType

/**
 * Helper class to handle Help navigation.
 */
class HelpNavigator(
    private val activity: Activity,
    private val navController: NavController
) : HelpControl {
    /**
     * Closes the hosting activity.
     */
    override fun closeHelp() {
        activity.finish()
    }

    /**
     * Navigates to the help screen for the given mode.
     */
    override fun selectHelp(helpMode: HelpType) {
        // The enum ordinal is the argument, so reordering HelpType constants changes which help
        // screen opens. An unreachable destination makes navigate throw IllegalArgumentException;
        // it is ignored here.
        try {
            navController.navigate(
                ScannerDestination.helpDestination(
                    helpMode.ordinal
                )
            )
        } catch (e: IllegalArgumentException) {
            // ignore failed navigation
        }
    }

    override fun openHelp() {
        // Unlike selectHelp, a failed navigation here is not caught and propagates to
        // the caller.
        navController.navigate(ScannerDestination.dismissDestination())
    }
}
