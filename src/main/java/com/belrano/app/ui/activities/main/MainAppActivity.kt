package com.belrano.app.ui.activities.main

import app.analytics7.AnalyticsReporter
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import app.contract.ViewActions
import app.crashreport.ErrorReporter
import app.dialogs2.GlobalMessagingHandler
import app.dialogs2.PermissionHandler
import app.locals.AppTheme
import app.locals.CompositionLocals
import app.mfa.startup.StartupViewModel
import app.review2.ReviewHelper
import com.belrano.app.ui.navigation.AppNavGraph
import com.belrano.app.ui.navigation.createNavActions
import kotlinx.coroutines.launch
import startup.InitialDestination
import ui.main.inject.AppNavigationActions
import ui.main.inject.GeneralDialogs
import ui.main.inject.MFADialog

class MainAppActivity : Hilt_MainAppActivity() {

    lateinit var analyticsReporter: AnalyticsReporter
    lateinit var errorReporter: ErrorReporter
    lateinit var globalMessagingHandler: GlobalMessagingHandler
    lateinit var permissionHandler: PermissionHandler
    lateinit var plaidManager: ViewActions
    lateinit var reviewHelper: ReviewHelper

    private val viewModel: StartupViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHandler.registerLauncher(this)
        plaidManager.setHost(this)
        viewModel.launchIntent(intent)

        val startDestination = intent.getSerializableExtra(INITIAL_DESTINATION) as? InitialDestination
            ?: InitialDestination.AUTHENTICATION.also { viewModel.showDialog(it) }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                reviewHelper.observeStatus(this@MainAppActivity).collect { viewModel.hideSheet() }
            }
        }

        setContent {
            AppTheme {
                val navController = rememberNavController()
                val uriHandler = LocalUriHandler.current
                CompositionLocalProvider(
                    CompositionLocals.uriHandler provides uriHandler,
                    CompositionLocals.globalMessagingHandler provides globalMessagingHandler,
                    CompositionLocals.permissionHandler provides permissionHandler,
                ) {
                    AppNavGraph(navController = navController, startDestination = startDestination)
                    GeneralDialogs()
                    MFADialog(viewModel)
                }
                LaunchedEffect(navController) {
                    val actions = AppNavigationActions(navController.createNavActions(uriHandler))
                    viewModel.toolbar.collect { uri -> actions.handleUri(uri) }
                }
            }
        }
    }

    override fun onDestroy() {
        permissionHandler.unregisterLauncher()
        super.onDestroy()
    }

    companion object {
        const val INITIAL_DESTINATION = "initial_destination"
    }
}
