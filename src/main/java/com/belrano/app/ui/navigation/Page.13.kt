package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(
    val route: String,
    /**
     * Whether this page may be opened as a deeplink landing route.
     * Defaults to `false`, so a page has to opt in explicitly.
     */
    val supportDeeplink: Boolean = false,
) : Screen {

    sealed interface Payee {

        /**
         * Which flow the add/edit RPPS page starts with.
         */
        enum class TargetFlow {
            FullPayeeFlow,

            AddPayeeStandalone,
        }

        sealed interface DalbeLor {

            /**
             * The route string is fixed for every slug and target flow, and those values travel as
             * serialized fields. This page opts in as a deeplink landing route.
             */
            @Serializable
            data class Main(
                val slug: String = "",
                val targetFlow: TargetFlow = TargetFlow.FullPayeeFlow,
            ) : Page("add_edit_rpps", supportDeeplink = true)

            /**
             * This page and the confirm page keep the default, so neither can be a deeplink
             * landing route.
             */
            @Serializable
            data object RppsFirstInfo : Page("rpps_first_info")

            @Serializable
            data object RppsConfirm : Page("rpps_confirm")
        }

        @Serializable
        data class MyPayees(
            val mode: PayeeMode = PayeeMode.AddPayee,
            /**
             * Slug of the account to use; `null` when none is set.
             */
            val accountSlug: String? = null,
        ) : Page("my_payees", supportDeeplink = true)

        /**
         * Modes for the MyPayees page.
         */
        enum class PayeeMode { AddPayee, SendPayment }
    }

}
