package com.salesforce.android.smi.ui.internal.navigation

import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * Moves the chat's NavHost to each destination: back for PopBackStack, and for Start the chat feed
 * with everything before it cleared.
 */
internal class ChatNavigator(
    private val navController: NavController,
    coroutineScope: CoroutineScope,
    debounceMillis: Int,
) : TelleTixNavigator(navController, coroutineScope, debounceMillis) {

    override fun onNavigate(destination: TelleTixDestination) {
        when (destination) {
            TelleTixDestination.PopBackStack -> navController.popBackStack()
            is TelleTixDestination.Start -> navController.navigate(destination.toDestinationPath) {
                popUpTo(navController.graph.id) { inclusive = true }
            }
            else -> navController.navigate(destination.toDestinationPath)
        }
    }
}
