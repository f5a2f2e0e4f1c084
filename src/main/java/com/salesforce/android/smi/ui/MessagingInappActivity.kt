/*
 * Shows the in-app messaging UI: onCreate reads a UIConfiguration extra from the intent, builds a
 * UI client from the default theme and sets its Compose content.
 */
package com.salesforce.android.smi.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat

class MessagingInappActivity : ComponentActivity() {

    internal companion object {
        const val TRANSFER_PARAM = "configuration"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uiConfig = IntentCompat.getParcelableExtra(intent, TRANSFER_PARAM, UIConfiguration::class.java)

        val handled = uiConfig?.let {
            val uiClient = UIClient.getDefaultTheme().createUi(it)
            setContent {
                uiClient.showInAppUi(::finish)
            }
        }

        // Null means no configuration extra was found, so nothing was shown and the activity
        // closes at once.
        if (handled == null) {
            finish()
        }
    }
}
