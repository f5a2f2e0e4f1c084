package com.belrano.app.ui.activities.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.navigation.compose.rememberNavController
import app.analytics7.AnalyticsReporter
import app.contract.ViewActions
import app.crashreport.ErrorReporter
import app.dialogs2.GlobalMessagingHandler
import app.dialogs2.PermissionHandler
import app.locals.AppTheme
import app.locals.CompositionLocals
import app.review2.ReviewHelper
import com.belrano.app.ui.navigation.AppNavGraph
import startup.InitialDestination
import ui.main.inject.GeneralDialogs

class MainAppActivity : Hilt_MainAppActivity() {

    lateinit var analyticsReporter: AnalyticsReporter
    lateinit var errorReporter: ErrorReporter
    lateinit var globalMessagingHandler: GlobalMessagingHandler
    lateinit var permissionHandler: PermissionHandler
    lateinit var plaidManager: ViewActions
    lateinit var reviewHelper: ReviewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHandler.registerLauncher(this)

        val startDestination = intent.getSerializableExtra(INITIAL_DESTINATION) as? InitialDestination
            ?: InitialDestination.AUTHENTICATION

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
