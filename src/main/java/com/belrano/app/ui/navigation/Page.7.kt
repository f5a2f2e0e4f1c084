package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Each page passes a fixed route; deeplink support is off unless the subclass passes true, as only
 * the first two do.
 */
@Serializable
sealed class Page(
    private val route: String,
    private val supportDeeplink: Boolean = false,
) : Screen {

    @Serializable
    data class CheckingAccountDetails(
        val accountSlug: String = "",
    ) : Page("checking_account_details", true)

    @Serializable
    data object CompanyInfo : Page("company_info", true)

    @Serializable
    data object CompleteProfileForm : Page("complete_profile_form")

    @Serializable
    data object CompleteProfileSelection : Page("complete_profile_selection")
}
