package com.belrano.app.ui.navigation

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.models.CardType
import kotlinx.serialization.Serializable
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

@Serializable
sealed class Page(
    private val route: String = "",
    private val supportDeeplink: Boolean = false,
) : Screen {
    fun getRoute(): String = route

    /**
     * Pages built without supportDeeplink always return an empty list and register no deep links.
     */
    fun getDeepLinks(): List<NavDeepLink> =
        if (supportDeeplink)
            PageDeepLink.fromRoute(
                route,
                parameters = this::class.memberProperties.onEach {
                    it.isAccessible = true
                }.map { it.name },
            )
                .map { deepLink -> navDeepLink { uriPattern = deepLink.uriPattern } }
        else
            listOf()

    interface AccountAccess {

        @Serializable
        data object List : Page("account_access", true)

        @Serializable
        data class InviteUser(val businessOwnerSlug: String? = null) :
            Page("invite_user")

        @Serializable
        data object CardSelectionPage : Page("invite_user_card_selection_page")

        @Serializable
        data object ConfirmInviteUser : Page("confirm_invite_user", supportDeeplink = true)

        @Serializable
        data class CalleRo(val cardType: CardTypeNavArgument = CardTypeNavArgument.CREDIT_PHYSICAL) :
            Page("invite_user_spending_limits") {

            companion object {
                enum class CardTypeNavArgument {
                    CREDIT_PHYSICAL,
                    CREDIT_VIRTUAL,
                    DEBIT_PHYSICAL,
                    DEBIT_VIRTUAL,
                }

                /**
                 * Both mappings are exhaustive whens, so adding a constant to either enum stops
                 * compilation until it is mapped here.
                 */
                fun CardTypeNavArgument.toEntity(): CardType = when (this) {
                    CardTypeNavArgument.CREDIT_PHYSICAL -> CardType.CREDIT_PHYSICAL
                    CardTypeNavArgument.CREDIT_VIRTUAL -> CardType.CREDIT_VIRTUAL
                    CardTypeNavArgument.DEBIT_PHYSICAL -> CardType.DEBIT_PHYSICAL
                    CardTypeNavArgument.DEBIT_VIRTUAL -> CardType.DEBIT_VIRTUAL
                }

                fun CardType.toNavArgument(): CardTypeNavArgument = when (this) {
                    CardType.CREDIT_PHYSICAL -> CardTypeNavArgument.CREDIT_PHYSICAL
                    CardType.CREDIT_VIRTUAL -> CardTypeNavArgument.CREDIT_VIRTUAL
                    CardType.DEBIT_PHYSICAL -> CardTypeNavArgument.DEBIT_PHYSICAL
                    CardType.DEBIT_VIRTUAL -> CardTypeNavArgument.DEBIT_VIRTUAL
                }
            }
        }
    }
}
