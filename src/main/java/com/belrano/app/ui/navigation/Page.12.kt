package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(
    route: String,
    supportDeeplink: Boolean = false,
) : Screen {

    // Declared in the body with initializers so both serialize as optional elements.
    private val route: String = route
    private val supportDeeplink: Boolean = supportDeeplink

    sealed interface Payee {
        /**
         * kotlinx.serialization encodes these constants by name, so renaming one changes a
         * serialized Main page.
         */
        enum class TargetFlow {
            FullPayeeFlow,
            AddPayeeStandalone,
        }

        sealed interface AddEditPayee {

            /**
             * Only page here with supportDeeplink true; all arguments have defaults, so Main()
             * alone opens the full payee flow.
             */
            @Serializable
            data class Main(
                val creationName: String? = null,
                val payeeSlug: String? = null,
                val targetFlow: Payee.TargetFlow = Payee.TargetFlow.FullPayeeFlow,
            ) : Page(
                route = "add_edit_payee",
                supportDeeplink = true,
            )

            @Serializable
            data object PayeeBankInfo : Page(
                route = "payee_bank_info",
            )

            @Serializable
            data object PayeeInternationalBankInfo : Page(
                route = "payee_international_bank_info",
            )

            @Serializable
            data object PayeeInfo : Page(
                route = "payee_info",
            )

            @Serializable
            data object PayeeOptionalInfo : Page(
                route = "payee_optional_info",
            )
        }
    }

}
