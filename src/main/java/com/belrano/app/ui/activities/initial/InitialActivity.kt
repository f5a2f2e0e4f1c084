/*
 * Passes the launch intent to the deep link handler, then forwards each startup view model event
 * to the router to open the main app.
 */
package com.belrano.app.ui.activities.initial

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import deeplinks.DeepLinkHandler
import app.initial.InitialRouter
import kotlinx.coroutines.launch
import startup.InitialNavigationListener
import startup.StartupViewModel
import startup.StartupViewModelImpl
import javax.inject.Inject

class InitialActivity : Hilt_InitialActivity() {

    private val viewModel: StartupViewModel by viewModels<StartupViewModelImpl>()

    @Inject
    lateinit var deeplinksHandler: DeepLinkHandler
    private lateinit var router: InitialNavigationListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deeplinksHandler.handleIntent(intent)

        router = InitialRouter(this)

        // Collection is cancelled when the activity drops below the started state and is launched
        // again each time it returns to it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Any event other than true makes the router open the main app with false.
                viewModel.events.collect { event ->
                    router.openMainApp(event == true)
                }
            }
        }
    }
}
