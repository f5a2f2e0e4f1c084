/*
 * Defines every navigation destination of the app as a serializable subclass of the sealed class
 * Page, grouped by feature under nested interfaces. Each destination sets its route string and its
 * deep-link opt-in through Page's constructor. Its screen arguments are constructor properties,
 * each with a default. Page.deepLinks turns these into Navigation deep links: for a page that opts
 * in, it passes the route and the names of the subclass's own properties to
 * PageDeepLink.createDeepLinks, then wraps each result as a NavDeepLink. Some destinations also
 * nest enums for their arguments and companion string constants.
 */
package com.belrano.app.ui.navigation

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.models.CardType
import app.util.emptyString
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import com.belrano.domain.entity.documents.DocumentType
import kotlinx.serialization.Serializable
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Base class for the app's navigation destinations: each page has a route and a flag telling
 * whether it can be opened from a deeplink.
 *
 * Every destination must extend Page, so a when over Page is checked for exhaustiveness. Deep
 * links are off unless a page passes true.
 */
@Serializable
sealed class Page(
    val route: String = "",
    /**
     * Whether this page may be opened as a deeplink landing route.
     * Defaults to `false`, so a page has to opt in explicitly.
     */
    val supportDeeplink: Boolean = false,
) : Screen {

    /**
     * This is a getter with no backing field, so every read runs the reflection again and builds
     * new lists. Pages left at supportDeeplink = false get an empty list and skip reflection
     * entirely.
     */
    val deepLinks: List<NavDeepLink>
        get() =
            if (supportDeeplink)
                /**
                 * The arguments come only from properties declared in the concrete subclass, so
                 * Page's own route and supportDeeplink are never among them. Chat gives
                 * ["conversationId"]; a data object such as Payments gives an empty list, leaving
                 * only the route.
                 */
                PageDeepLink.createDeepLinks(
                    route,
                    arguments = this::class.declaredMemberProperties.onEach {
                        // onEach returns the same collection it was called on, so every property
                        // has isAccessible switched on before the following map reads its name.
                        it.isAccessible = true
                    }.map { it.name },
                )
                    .map { deepLink -> navDeepLink { uriPattern = deepLink.toUriString() } }
            else
                listOf()

    /**
     * Only List in this group opts in to deep links, passing true as the second positional
     * constructor argument.
     */
    interface AccountAccess {
        @Serializable
        data object List : Page("account_access", true)

        @Serializable
        data class InviteUser(val businessOwnerSlug: String? = null) :
            Page("invite_user")

        @Serializable
        data object CardSelectionPage : Page("invite_user_card_selection_page")

        @Serializable
        data object ConfirmInviteUser : Page("confirm_invite_user")

        @Serializable
        data class CalleRo(val cardType: CardTypeNavArgument = CardTypeNavArgument.CREDIT_PHYSICAL) :
            Page("invite_user_spending_limits") {

            /**
             * The enum and both converters live in the companion. Code outside this class reaches
             * toEntity and toNavArgument by importing them from the companion or by calling them
             * inside with(CalleRo).
             */
            companion object {
                enum class CardTypeNavArgument {
                    CREDIT_PHYSICAL,
                    CREDIT_VIRTUAL,
                    DEBIT_PHYSICAL,
                    DEBIT_VIRTUAL,
                }

                /**
                 * Each branch maps to the CardType constant of the same name. The when is an
                 * expression with no else branch, so adding a constant to CardTypeNavArgument
                 * stops compilation until it gets a branch here.
                 */
                fun CardTypeNavArgument.toEntity(): CardType = when (this) {
                    CardTypeNavArgument.CREDIT_PHYSICAL -> CardType.CREDIT_PHYSICAL
                    CardTypeNavArgument.CREDIT_VIRTUAL -> CardType.CREDIT_VIRTUAL
                    CardTypeNavArgument.DEBIT_PHYSICAL -> CardType.DEBIT_PHYSICAL
                    CardTypeNavArgument.DEBIT_VIRTUAL -> CardType.DEBIT_VIRTUAL
                }

                /**
                 * This is the inverse of toEntity. CardType.DEBIT_VIRTUAL becomes DEBIT_VIRTUAL,
                 * and toEntity turns that back into CardType.DEBIT_VIRTUAL, so a round trip
                 * returns the starting value. With no else branch, a new CardType constant also
                 * needs a branch here.
                 */
                fun CardType.toNavArgument(): CardTypeNavArgument = when (this) {
                    CardType.CREDIT_PHYSICAL -> CardTypeNavArgument.CREDIT_PHYSICAL
                    CardType.CREDIT_VIRTUAL -> CardTypeNavArgument.CREDIT_VIRTUAL
                    CardType.DEBIT_PHYSICAL -> CardTypeNavArgument.DEBIT_PHYSICAL
                    CardType.DEBIT_VIRTUAL -> CardTypeNavArgument.DEBIT_VIRTUAL
                }
            }
        }
    }

    sealed interface AlertSettings {
        @Serializable
        data object List : Page("alert_settings", supportDeeplink = true)

        @Serializable
        data class Details(val slug: String = "") : Page("alert_settings_details", supportDeeplink = false)
    }

    /**
     * billSlug defaults to null and startDestination to UPLOAD_BILL_FLOW, one of the two
     * Destination constants. Deep links are off for this page.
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

    /**
     * Passing false explicitly matches the default, so Landing has no deep links.
     */
    @Serializable
    data object Landing : Page("landing", false)

    // ================= CARDS =================
    /**
     * Card, Issue and Main only group pages by name; they are not Page subtypes. Each entry still
     * extends Page, so an exhaustive when over Page names every nested page itself.
     */
    sealed interface Card {
        /**
         * ActivateCardExpDate repeats cardSlug, cardId and isCreditCard and adds cardDigits.
         * Neither activation page opts in to deep links.
         */
        @Serializable
        data class ActivateCardDigits(
            val cardSlug: String = "",
            val cardId: String = "",
            val isCreditCard: Boolean = false
        ) : Page("activate_card_digits")

        @Serializable
        data class ActivateCardExpDate(
            val cardSlug: String = "",
            val cardId: String = "",
            val cardDigits: String = "",
            val isCreditCard: Boolean = false
        ) : Page("activate_card_exp_date")

        @Serializable
        data object AmountInput: Page("payment_amount_input")

        @Serializable
        data class CardDetails(
            val cardSlug: String = "",
        ) : Page("card_details", false) {
            /**
             * A companion constant is not an instance property, so declaredMemberProperties in
             * deepLinks never lists resultCardChanged as an argument name.
             */
            companion object {
                const val resultCardChanged = "resultCardChanged"
            }
        }

        @Serializable
        data object CardList : Page("card_list", false)

        @Serializable
        data class ConfirmPin(
            val cardId: String = "",
            val pin: String = "",
        ) : Page("card_confirm_pin_code", false)

        /**
         * None of the card-issue pages takes arguments or opts in, so each returns an empty
         * deepLinks list.
         */
        sealed interface Issue {
            @Serializable
            data object CardType : Page("card_type", false)

            @Serializable
            data object Cardholder : Page("cardholder", false)

            @Serializable
            data object Confirmation : Page("card_issue_confirmation", false)

            @Serializable
            data object CalleRo : Page("spending_limits", false)
        }

        /**
         * startDestination is free text defaulting to "CardsList" rather than an enum, so any
         * string is accepted. Debit adds cardId, and neither page opts in.
         */
        interface Main {
            @Serializable
            data class Credit(
                val startDestination: String = "CardsList",
                val cardSlug: String = ""
            ) : Page("credit_card_main")

            @Serializable
            data class Debit(
                val startDestination: String = "CardsList",
                val cardSlug: String = "",
                val cardId: String = ""
            ) : Page("debit_card_main")
        }

        /**
         * This is the only Card page that opts in to deep links; its argument list is just
         * paymentMode.
         */
        @Serializable
        data class Payment(
            val paymentMode: String = ""
        ) : Page("credit_card_payment", supportDeeplink = true)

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

    // ================= PAYMENTS =================
    @Serializable
    data object Payments  : Page("payments", true)

    /**
     * These route strings sit in the companion rather than in a Page subclass, so they have no
     * deepLinks. LoginFlow holds the same text as the Login page's route.
     */
    companion object {
        const val OnboardingFlow = "onboarding"
        const val LoginFlow = "login"
        const val RegisterFlow = "register"
    }

    @Serializable
    data class Chat(val conversationId: String = "") :
        Page(route = "chat", supportDeeplink = true)

    @Serializable
    data class CheckingAccountDetails(
        val accountSlug: String = "",
    ) : Page("checking_account_details", true)

    /**
     * A data object with no properties opts in here, so its deep links carry the route with an
     * empty argument list.
     */
    @Serializable
    data object CompanyInfo : Page("company_info", true)

    @Serializable
    data object CompleteProfileForm : Page("complete_profile_form")

    @Serializable
    data object CompleteProfileSelection : Page("complete_profile_selection")

    /**
     * Deposit opts in with accountSlug as its argument name, while Endorse does not.
     * keyEndorsementAccepted sits in Deposit's companion, so it is left out of the arguments.
     */
    interface DepositCheck {
        @Serializable
        data class Deposit(
            val accountSlug: String = ""
        ) : Page(route = "deposit_check", supportDeeplink = true) {
            companion object {
                const val keyEndorsementAccepted = "keyEndorsementAccepted"
            }
        }

        @Serializable
        data object Endorse : Page(route = "endorse_check", supportDeeplink = false)
    }

    /**
     * This is a plain object, not a data object, so toString gives the default class-name-and-hash
     * form rather than "DepositCash". It still opts in, with no arguments.
     */
    @Serializable
    object DepositCash :
        Page(route = "deposit_cash", supportDeeplink = true)

    /**
     * No RentaRel page opts in, so every deepLinks list here is empty. PaymentPreference defaults
     * paymentMode to "PaymentPreference".
     */
    interface RentaRel {
        @Serializable
        data class PaymentPreference(val paymentMode: String = "PaymentPreference") : Page(route = "credit_card_payment")

        @Serializable
        data object AmountInput : Page(route = "payment_amount_input")

        @Serializable
        data object ShippingAddress : Page(route = "shipping_address")

        @Serializable
        data object PricingAndTerms : Page(route = "credit_card_pricing_and_terms")

        @Serializable
        data object OfferReview : Page(route = "offer_review")

        @Serializable
        data object PreApproval : Page(route = "pre_approval")

        @Serializable
        data object CylaTor : Page(route = "personal_income")

        @Serializable
        data object RentaRelReady : Page(route = "credit_card_offer_ready")

        @Serializable
        data object Main : Page(route = "credit_card_offer_main")
    }

    /**
     * Categories and List opt in, and List's deep links carry category, which defaults to
     * BankingStatements. Preview keeps deep links off.
     */
    sealed interface Documents {
        @Serializable
        data object Categories : Page(route = "document_categories", supportDeeplink = true)

        @Serializable
        data class List(val category: DocumentCategoryEntity = DocumentCategoryEntity.BankingStatements) :
            Page(route = "document_list", supportDeeplink = true)

        /**
         * Each text field defaults to String.emptyString(), and documentType defaults to PDF.
         */
        @Serializable
        data class Preview(
            val url: String = String.emptyString(),
            val documentType: DocumentType = DocumentType.PDF,
            val documentName: String = String.emptyString(),
            val fileName: String = String.emptyString(),
        ) :
            Page(route = "document_preview")
    }

    interface TelreDor {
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

    /**
     * kotlinx.serialization writes an enum value by its constant name, for example SMSError, so
     * renaming a constant changes how a Main page is encoded. The toast defaults to None.
     */
    @Serializable
    data class Main(
        val smsOptInToast: SMSOptInToast = SMSOptInToast.None,
    ) : Page("main") {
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
         * source is plain text, not a Source value. The nested Source enum pairs each constant
         * with a lowercase displayName, for example "manage payment" for ManagePayment.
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

    /**
     * keyFactorSid and keyChallengeSid hold exactly the two property names, "factorSid" and
     * "challengeSid". Renaming a property does not change these strings.
     */
    @Serializable
    data class MFAPush(
        val factorSid: String = "",
        val challengeSid: String = "",
    ): Page(route = "mfa_push_dialog"){
        companion object {
            const val keyFactorSid = "factorSid"
            const val keyChallengeSid = "challengeSid"
        }
    }

    /**
     * Payee pages take TargetFlow and PayeeMode values as arguments, defaulting to FullPayeeFlow
     * and AddPayee.
     */
    sealed interface Payee {
        /**
         * Which flow the add/edit RPPS page starts with.
         *
         * kotlinx.serialization encodes these constants by name, so renaming one changes a
         * serialized Main page.
         */
        enum class TargetFlow {
            FullPayeeFlow,
            AddPayeeStandalone,
        }

        /**
         * Only Main in this group opts in. Its deep links carry creationName, payeeSlug and
         * targetFlow, and the first two default to null.
         */
        sealed interface AddEditPayee {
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

        /**
         * Main here names TargetFlow without qualification; it is the same Payee.TargetFlow that
         * AddEditPayee.Main spells out. Its deep links carry slug and targetFlow.
         */
        sealed interface DalbeLor {
            @Serializable
            data class Main(
                val slug: String = "",
                val targetFlow: TargetFlow = TargetFlow.FullPayeeFlow,
            ) : Page("add_edit_rpps", supportDeeplink = true)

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

        /**
         * targetFlow defaults to FullPayeeFlow like the other payee pages, but this page passes
         * false and so has no deep links.
         */
        @Serializable
        data class RppsList(val targetFlow: TargetFlow = TargetFlow.FullPayeeFlow) : Page("rpps_list", false)
    }

    @Serializable
    data object PersonalInfo : Page("personal_info", true)

    /**
     * balanceReward is a Long defaulting to 0. All three properties become argument names in this
     * page's deep links.
     */
    @Serializable
    data class Reward(val cardTitle: String = "", val accountSlug: String = "", val balanceReward: Long = 0) :
        Page("reward", true)

    @Serializable
    data object SLMC : Page("slmc", false)

    @Serializable
    data object SMSOptIn : Page("sms_opt_in", false)

    /**
     * Every payment-link page passes false and takes no arguments, so none has deep links.
     */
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

    /**
     * Main opts in with four slug arguments, each defaulting to an empty string.
     * RESULT_KEY_BILLSLUG lives in its companion, so it is not among them.
     */
    interface SendPayment {
        @Serializable
        data class Main(
            val payeeSlug: String = "",
            val paymentSlug: String = "",
            val accountSlug: String = "",
            val billSlug: String = "",
        ) : Page("send_payment", true) {

            companion object {
                const val RESULT_KEY_BILLSLUG = "resultBillSlug"
            }
        }

        /**
         * This route is "details", while the Domestic and International pages use
         * "details/domestic" and "details/international". The three differ only in the part after
         * the slash.
         */
        @Serializable
        data object Details : Page("details")

        interface Domestic {
            @Serializable
            data object Details : Page("details/domestic")

            @Serializable
            data object PayeeCategory : Page("payee_category")

            @Serializable
            data object AllaTixPayeeInfo : Page("additional_wire_payee_info")

            @Serializable
            data object AllaTixPaymentInfo : Page("additional_wire_payment_info")

            @Serializable
            data object ScheduleTable : Page("schedule_table")

            @Serializable
            data object SchedulePayment : Page("schedule_payment")

            @Serializable
            data object ConfirmPayment : Page("confirm_payment")
        }

        interface International {
            @Serializable
            data object Details : Page("details/international")

            @Serializable
            data object Confirm : Page("intl_confirm_payment_details")

            @Serializable
            data object EditPayment : Page("intl_edit_payment_details")

            @Serializable
            data object TransferRequirements : Page("intl_payment_requirements")
        }
    }

    @Serializable
    data object SignInAndSecurity : Page("sign_in_and_security")

    /**
     * Every transaction page takes a single id defaulting to an empty string. All of them except
     * TransactionDetails opt in, so their deep links carry "id".
     */
    interface Transactions {
        @Serializable
        data class EmployeeCreditCardTransaction(val id: String = "") :
            Page("employee_credit_card_transactions", true)

        @Serializable
        data class EmployeeDebitCardTransaction(val id: String = "") :
            Page("employee_debit_card_transactions", true)

        @Serializable
        data class CreditCardTransaction(val id: String = "") :
            Page("credit_card_transactions", true)

        @Serializable
        data class TransactionDetails(val id: String = "") :
            Page("transaction_details")

        @Serializable
        data class GeneralTransaction(val id: String = "") :
            Page("general_transactions", true)
    }

    /**
     * Main opts in with accountSlug. The confirm and details steps take no arguments and keep deep
     * links off.
     */
    interface TransferMoney {
        @Serializable
        data class Main(val accountSlug: String = "") :
            Page("transfer_money", true)

        @Serializable
        data object ConfirmTransfer :
            Page("transfer_money_confirm")

        @Serializable
        data object TransferDetails :
            Page("transfer_money_details")
    }

    /**
     * The three image slugs all default to empty, and the page keeps deep links off.
     */
    @Serializable
    data class ViewCheck(
        val frontImageSlug: String = "",
        val backImageSlug: String = "",
        val initialSelectedSlug: String = "",
    ) : Page("view_check")

    /**
     * Welcome keeps the default supportDeeplink = false, so it has no deep links.
     */
    @Serializable
    data object Welcome : Page("welcome")
}
