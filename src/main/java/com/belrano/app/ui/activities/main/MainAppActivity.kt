/*
 * Hosts the Compose UI. onCreate wires the permission launcher, plaidManager and review status,
 * reads the start destination and hands the intent to mainNavigator. It then sets content with the
 * nav graph and dialogs, where mainNavigator's toolbar flow drives URI handling and its title flow
 * drives back or close. onNewIntent forwards later intents, and onDestroy undoes the
 * registrations.
 */
package com.belrano.app.ui.activities.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import app.analytics7.AnalyticsReporter
import app.contract.ViewActions
import app.crashreport.ErrorReporter
import app.dialogs2.GlobalMessagingHandler
import app.dialogs2.PermissionHandler
import app.locals.AppTheme
import app.locals.CompositionLocals
import app.mfa.startup.ActionState
import app.mfa.startup.StartupViewModel
import app.review2.ReviewHelper
import com.belrano.app.ui.navigation.AppNavGraph
import com.belrano.app.ui.navigation.createNavActions
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import startup.InitialDestination
import status.ReviewStatus
import ui.main.inject.AppNavigationActions
import ui.main.inject.GeneralDialogs
import ui.main.inject.MFADialog

class MainAppActivity : Hilt_MainAppActivity() {

    lateinit var analyticsReporter: AnalyticsReporter
    lateinit var errorReporter: ErrorReporter
    /**
     * globalMessagingHandler, permissionHandler, plaidManager and reviewHelper are read in
     * onCreate, so they must be assigned before it; reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var globalMessagingHandler: GlobalMessagingHandler
    lateinit var permissionHandler: PermissionHandler
    lateinit var plaidManager: ViewActions
    lateinit var reviewHelper: ReviewHelper
    private val mainNavigator: StartupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHandler.registerLauncher(this)
        plaidManager.setHost(this)
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // stops. The result flow runs in a child coroutine because collecting the error flow
            // suspends.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { plaidManager.getResult().collect() }
                plaidManager.getError().collect()
            }
        }
        // This is tied to lifecycleScope alone, so the sheet is hidden on REQUESTED even while the
        // activity is stopped, until it is destroyed.
        reviewHelper.observeStatus(this)
            .onEach { status -> if (status == ReviewStatus.REQUESTED) mainNavigator.hideSheet() }
            .launchIn(lifecycleScope)

        // A missing extra, or one of another type, falls back to AUTHENTICATION.
        val startDestination = intent.getSerializableExtra(INITIAL_DESTINATION) as? InitialDestination
            ?: InitialDestination.AUTHENTICATION
        // onCreate runs again after recreation, so the same launching intent reaches launchIntent
        // each time.
        mainNavigator.launchIntent(intent)

        setContent {
            AppTheme {
                val navController = rememberNavController()
                CompositionLocalProvider(
                    CompositionLocals.uriHandler provides LocalUriHandler.current,
                    CompositionLocals.globalMessagingHandler provides globalMessagingHandler,
                    CompositionLocals.permissionHandler provides permissionHandler,
                ) {
                    AppNavGraph(navController = navController, startDestination = startDestination)
                    GeneralDialogs()
                    MFADialog(mainNavigator)
                    val uriHandler = LocalUriHandler.current
                    // remember has no key, so the actions are built once from the first
                    // navController and uriHandler.
                    val actions = remember { AppNavigationActions(navController.createNavActions(uriHandler)) }
                    LaunchedEffect(actions) {
                        launch { mainNavigator.toolbar.collect { actions.handleUri(it) } }
                        // Pending goes back and Ready closes; any other value is ignored.
                        mainNavigator.title.collect { if (it == ActionState.Pending) actions.onBack() else if (it == ActionState.Ready) actions.onClose() }
                    }
                }
            }
        }
    }

    /**
     * setIntent is not called, so the activity's intent and its start destination stay those of
     * the first launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mainNavigator.launchIntent(intent)
    }

    override fun onDestroy() {
        permissionHandler.unregisterLauncher()
        plaidManager.clear()
        super.onDestroy()
    }

    companion object {
        const val INITIAL_DESTINATION = "initial_destination"
    }
}
