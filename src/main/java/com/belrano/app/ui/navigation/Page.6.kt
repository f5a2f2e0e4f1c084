package com.belrano.app.ui.navigation

import kotlinx.serialization.*

/**
 * Base class for the app's navigation destinations.
 */
@Serializable
sealed class Page(
    val route: String,
    val supportDeeplink: Boolean
) : Screen {

    // Defaults let this page be built without arguments.
    @Serializable
    data class Chat(val conversationId: String = "") :
        Page(route = "chat", supportDeeplink = true)

    // Only groups the card pages by name; the nested classes extend Page, not Card, so they stay
    // in the sealed hierarchy.
    interface Card {
        @Serializable
        data class ReportCard(
            val cardSlug: String = "",
            val cardIncidentType: String = ""
        ) : Page(
            route = "report_card",
            supportDeeplink = false
        )

        @Serializable
        data class SetPin(val cardId: String = "") : Page(
            route = "card_set_pin_code",
            supportDeeplink = false
        )
    }
}
