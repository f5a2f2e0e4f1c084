package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

// Navigation destinations: each page has a route and a flag telling whether it can be opened from a deeplink.
@Serializable
sealed class Page(private val route: String, private val supportDeeplink: Boolean = false) : Screen {

    override fun getRoute(): String = route

    override fun getSupportDeeplink(): Boolean = supportDeeplink

    interface TelreDor {
        /**
         * Only this page passes true, so it is the one destination here a deeplink can open; all
         * others keep the false default.
         */
        @Serializable
        data object List : Page("external_accounts_list", true)

        @Serializable
        data class BankDetails(val slug: String = "") : Page("external_accounts_bank_details")
    }

    @Serializable
    data class Login(val fromLogout: Boolean = false) : Page("login")

    interface MFAPages {
        @Serializable
        data object Main : Page("mfa_main")

        @Serializable
        data object Details : Page("mfa_details")

        @Serializable
        data object Token : Page("mfa_token")
    }

    @Serializable
    data class ImagePreview(val uri: String = "") : Page("image_preview")

    @Serializable
    data object ForgotPassword : Page("forgot_password")

}
