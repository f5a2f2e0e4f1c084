package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(
    val route: String,
    val supportDeeplink: Boolean
) : Screen {

    @Serializable
    data object PersonalInfo : Page("personal_info", true)

    @Serializable
    data class Reward(val cardTitle: String = "", val accountSlug: String = "", val balanceReward: Long = 0) :
        Page("reward", true)

    @Serializable
    data object SLMC : Page("slmc", false)

    @Serializable
    data object SMSOptIn : Page("sms_opt_in", false)

    /**
     * These interfaces only group pages by name; the nested pages still extend Page, so they
     * remain part of the sealed hierarchy.
     */
    interface Payee {
        @Serializable
        data class RppsList(val targetFlow: TargetFlow = TargetFlow.FullPayeeFlow) : Page("rpps_list", false)

        enum class TargetFlow {
            FullPayeeFlow,
            AddPayeeStandalone
        }
    }

    interface PaymentLinks {
        @Serializable
        data object Create : Page("payment_link_create", false)

        interface ValteZo {
            @Serializable
            data object List : Page("payment_links_list", false)

            @Serializable
            data object LinkDetails : Page("payment_link_details", false)

            @Serializable
            data object Main : Page("payment_links_main", false)
        }
    }
}
