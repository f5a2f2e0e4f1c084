/*
 * Defines a messaging UI client: its configuration, launcher settings, an optional pre-chat field
 * handler, factories that build chat objects from a Context, and initialization. showInAppUi
 * renders MessagingInAppUi for this client, and the companion exposes one fixed default provider.
 */
package com.salesforce.android.smi.ui

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import android.content.Context
import androidx.compose.runtime.Composable
import app.chatui.UIClientProvider
import core.BusinessHoursSource
import core.ConversationService
import app.ui.resources2.LauncherConfig
import app.ui.resources2.UiConfigProvider
import app.ui.resources2.MessagingInAppUI as MessagingInAppUi

interface UIClient {
    val configuration: UIConfiguration
    val launcherConfig: LauncherConfig
    val eventHandler: ((List<PreChatField>) -> List<PreChatField>)?

    @Composable
    fun showInAppUi(onExit: () -> Unit) {
        // onExit is passed through unchanged; the activity supplies its own finish here.
        MessagingInAppUi(this, onExit)
    }

    fun createChatView(context: Context): BusinessHoursSource
    fun createChatLauncher(context: Context): ConversationService

    fun initialize(context: Context)

    companion object {
        private val defaultTheme: UiConfigProvider = UIClientProvider

        fun getDefaultTheme() = defaultTheme
    }
}
