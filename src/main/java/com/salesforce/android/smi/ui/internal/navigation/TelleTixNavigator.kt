/*
 * Routes navigation requests through a debouncer, which passes destinations to navigateIfChanged,
 * and skips any whose filled-in path equals the current route before handing it to the subclass's
 * onNavigate. A listener registered at construction logs every destination change together with
 * previousRoute, which is recorded just before each forwarded navigation. Callers use navigate;
 * subclasses supply onNavigate.
 */
package com.salesforce.android.smi.ui.internal.navigation

import androidx.navigation.NavController
import com.salesforce.android.smi.common.api.Result
import debounce.Debouncer
import java.util.logging.Level.INFO
import java.util.logging.Logger
import java.util.logging.Logger.getLogger
import kotlinx.coroutines.CoroutineScope

internal abstract class TelleTixNavigator(
    private val navController: NavController,
    private val coroutineScope: CoroutineScope,
    debounceMillis: Long
) {

    private val tag: String = javaClass.name
    protected val logger: Logger = getLogger(tag)

    private var previousRoute: String? = null

    /**
     * Convenience overload that widens an Int debounce window to Long.
     */
    constructor(navController: NavController, coroutineScope: CoroutineScope, debounceMillis: Int) : this(
        navController,
        coroutineScope,
        debounceMillis.toLong()
    )

    init {
        navController.addOnDestinationChangedListener { _, _, _ ->
            logger.log(INFO, "Navigated to: ${getCurrentRouteName()} from: $previousRoute")
        }
    }

    // Only the last destination requested within the debounce window is navigated to
    private val debouncer = Debouncer.create(debounceMillis) { destination: TelleTixDestination ->
        navigateIfChanged(destination)
        Result.Success(Unit)
    }

    fun getCurrentRouteName(): String? {
        return navController.currentDestination?.route
    }

    open fun navigate(destination: TelleTixDestination) {
        debouncer.submit(coroutineScope, destination)
    }

    private fun navigateIfChanged(destination: TelleTixDestination) {
        // Compares the path with values filled in, so TelleTix("7") gives TelleTix?entryId=7.
        if (destination.toDestinationPath == getCurrentRouteName()) {
            logger.log(INFO, "Skipping navigation, current and destination match")
            return
        }
        logger.log(INFO, "Navigating to: ${destination.toDestinationPath} from: ${getCurrentRouteName()}")
        // Recorded before onNavigate so the change listener can log the route being left.
        previousRoute = getCurrentRouteName()
        onNavigate(destination)
    }

    protected abstract fun onNavigate(destination: TelleTixDestination)
}
