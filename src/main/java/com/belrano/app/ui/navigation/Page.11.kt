package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

// Navigation destinations of the app: each page has a route and may support deep links.
@Serializable
sealed class Page(
    val route: String,
    val supportDeeplink: Boolean = false,
) : Screen {
    @Serializable
    data class Main(
        val smsOptInToast: SMSOptInToast = SMSOptInToast.None,
    ) : Page("main") {
        /**
         * None is the default value of smsOptInToast.
         */
        enum class SMSOptInToast {
            SuccessNoThanks,
            SuccessAgree,
            SMSError,
            None;
        }
    }

    interface ManagePayment {

        @Serializable
        data object Main : Page("manage_payment_main", supportDeeplink = true)

        /**
         * Both arguments default to empty strings, so this page can be built without them; source
         * is a plain String rather than the Source enum.
         */
        @Serializable
        data class PaymentStatus(
            val paymentSlug: String = "",
            val source: String = "",
        ) : Page("payment_status") {
            enum class Source(
                val displayName: String,
            ) {
                TransactionDetails("transaction details"),
                ManagePayment("manage payment")
            }
        }
    }

    @Serializable
    data class MFAPush(
        val factorSid: String = "",
        val challengeSid: String = "",
    ): Page(route = "mfa_push_dialog"){
        /**
         * These keys equal the property names of MFAPush.
         */
        companion object {
            const val keyFactorSid = "factorSid"
            const val keyChallengeSid = "challengeSid"
        }
    }
}
