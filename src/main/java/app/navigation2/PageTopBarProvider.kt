package app.navigation2

import android.content.Context
import app.card.incident.CardScreenAction
import app.locals.Palette
import app.models.UserEntity
import app.models.hasCardAccess
import app.navigation.CardNavigatorFactory
import com.belrano.app.R.drawable as drawables
import com.belrano.app.R.string as strings
import com.belrano.app.ui.navigation.AppBarUiState
import ui.appbar.ActionBarItem

/**
 * Builds the app bar for each card screen. The `when` has no else branch, so every new
 * CardScreenAction case needs its own branch here.
 */
class PageTopBarProvider(
    private val context: Context,
) : CardNavigatorFactory {
    /**
     * onAddClick is wired up only on the two card-list screens. Every other screen ignores it.
     */
    override fun create(page: CardScreenAction, user: UserEntity?, onAddClick: () -> Unit): AppBarUiState =
        when (page) {
            is CardScreenAction.DebitCardList -> AppBarUiState(
                context.getString(strings.account_details_debit_card_title),
                2132019425,
                when {
                    // A null user passes a null role straight to hasCardAccess, so that function's
                    // null handling decides whether the add button appears.
                    user?.role.hasCardAccess() -> listOf(
                        ActionBarItem.IconButton(
                            key = strings.card_request_new_access_cd,
                            color = Palette.primaryColor(),
                            icon = drawables.ic_add_card,
                            onClick = onAddClick,
                        )
                    )
                    else -> emptyList()
                }
            )
            is CardScreenAction.CreditCardList -> AppBarUiState(
                context.getString(strings.account_details_credit_card_title),
                2132019379,
                when {
                    // This matches the debit list but uses the credit-specific content
                    // description.
                    user?.role.hasCardAccess() -> listOf(
                        ActionBarItem.IconButton(
                            key = strings.request_credit_card_access_button_title,
                            color = Palette.primaryColor(),
                            icon = drawables.ic_add_card,
                            onClick = onAddClick,
                        )
                    )
                    else -> emptyList()
                }
            )
            // From here on no action list is passed, so these screens get AppBarUiState's default
            // actions and no add button.
            CardScreenAction.DebitCard -> AppBarUiState(
                context.getString(2132017754),
                2132019425,
            )
            // Lost and stolen reports pass the same second value and differ only in title.
            CardScreenAction.Lost -> AppBarUiState(
                context.getString(strings.card_report_lost_button_title),
                2132019420,
            )
            CardScreenAction.Stolen -> AppBarUiState(
                context.getString(strings.card_report_stolen_button_title),
                2132019420,
            )
            CardScreenAction.Damaged -> AppBarUiState(
                context.getString(strings.card_report_damaged_button_title),
                2132019397,
            )
            CardScreenAction.Activate -> AppBarUiState(
                context.getString(strings.card_activate_button_title),
                2132019172,
            )
            // PIN creation and confirmation pass the same second value and differ only in title.
            CardScreenAction.Pin -> AppBarUiState(
                context.getString(strings.card_pin_create_title),
                2132019421,
            )
            CardScreenAction.ConfirmPin -> AppBarUiState(
                context.getString(strings.card_pin_confirm_title),
                2132019421,
            )
            CardScreenAction.CardIssueStep.CardType -> AppBarUiState(
                context.getString(strings.card_creation_type_title),
                2132019209,
            )
            CardScreenAction.CardIssueStep.Cardholder -> AppBarUiState(
                context.getString(strings.card_creation_cardholder_title),
                2132019239,
            )
            CardScreenAction.CardIssueStep.CalleRo -> AppBarUiState(
                context.getString(strings.card_creation_spending_limits_title),
                2132019830,
            )
            CardScreenAction.CardIssueStep.CardIssueConfirmation -> AppBarUiState(
                context.getString(strings.card_creation_confirmation_title),
                2132019318,
            )
            // Both complete-profile steps show the same title, so only the second value tells them
            // apart.
            CardScreenAction.CardIssueStep.CompleteProfileSelection -> AppBarUiState(
                context.getString(strings.complete_profile_title),
                2132019267,
            )
            CardScreenAction.CardIssueStep.CompleteProfileForm -> AppBarUiState(
                context.getString(strings.complete_profile_title),
                2132019257,
            )
        }
}
