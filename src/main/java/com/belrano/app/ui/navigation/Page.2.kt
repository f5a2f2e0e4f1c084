package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

// Navigation destinations: the alert settings pages and the bill details page.
@Serializable
sealed class Page(private val route: String, private val supportDeeplink: Boolean) : Screen {

    sealed interface AlertSettings {
        /**
         * Only this page passes deeplink support as true; Details and BillDetails pass false.
         */
        @Serializable
        data object List : Page("alert_settings", supportDeeplink = true)

        @Serializable
        data class Details(val slug: String = "") : Page("alert_settings_details", supportDeeplink = false)
    }

    /**
     * With no arguments this page has a null slug, is not read-only, and starts in the upload bill
     * flow.
     */
    @Serializable
    data class BillDetails(
        val billSlug: String? = null,
        val readOnly: Boolean = false,
        val startDestination: Destination = Destination.UPLOAD_BILL_FLOW,
    ) : Page("bill_details", supportDeeplink = false) {

        enum class Destination {
            SEND_PAYMENT_FLOW,
            UPLOAD_BILL_FLOW,
        }
    }
}
