/*
 * Maps each card screen action to the top app bar state for that screen. That state holds a
 * localized title, a page tag resource and, for the two card list screens only, an add-card
 * action. The Context is used only to turn titles into strings, while page tags stay as resource
 * ids.
 */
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
 * Holds the Context only for getString, so titles are resolved in that context's locale each time
 * create is called.
 */
class PageTopBarProvider(
    private val context: Context,
) : CardNavigatorFactory {
    /**
     * onAddClick is wired only into the action buttons of the list screens. When user is null, the
     * role passed to hasCardAccess is null as well.
     */
    override fun create(page: CardScreenAction, user: UserEntity?, onAddClick: () -> Unit): AppBarUiState =
        when (page) {
            is CardScreenAction.DebitCardList -> AppBarUiState(
                context.getString(strings.account_details_debit_card_title),
                R.string.account_details_debit_card_page_tag,
                when {
                    // The add-card icon button appears only when hasCardAccess returns true for
                    // the role; otherwise the bar gets an empty action list. The button's key is a
                    // debit-specific string resource.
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
                R.string.account_details_credit_card_page_tag,
                when {
                    // Follows the same access rule as the debit list, with the same icon and
                    // callback, but uses the credit card access string as the button key.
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
            // Single-card screens and flow screens pass only a title and a tag, so no action
            // buttons are supplied here.
            CardScreenAction.DebitCard -> AppBarUiState(
                context.getString(R.string.card_screen_debit_card_title),
                R.string.account_details_debit_card_page_tag,
            )
            // Lost and Stolen share one page tag and differ only in title, so anything keyed on
            // the tag cannot tell the two apart.
            CardScreenAction.Lost -> AppBarUiState(
                context.getString(strings.card_report_lost_button_title),
                R.string.card_report_lost_stolen_page_tag,
            )
            CardScreenAction.Stolen -> AppBarUiState(
                context.getString(strings.card_report_stolen_button_title),
                R.string.card_report_lost_stolen_page_tag,
            )
            CardScreenAction.Damaged -> AppBarUiState(
                context.getString(strings.card_report_damaged_button_title),
                R.string.card_report_damaged_page_tag,
            )
            CardScreenAction.Activate -> AppBarUiState(
                context.getString(strings.card_activate_button_title),
                R.string.card_activate_page_tag,
            )
            // Pin creation and pin confirmation likewise share card_pin_page_tag; only the title
            // separates them.
            CardScreenAction.Pin -> AppBarUiState(
                context.getString(strings.card_pin_create_title),
                R.string.card_pin_page_tag,
            )
            CardScreenAction.ConfirmPin -> AppBarUiState(
                context.getString(strings.card_pin_confirm_title),
                R.string.card_pin_page_tag,
            )
            CardScreenAction.CardIssueStep.CardType -> AppBarUiState(
                context.getString(strings.card_creation_type_title),
                R.string.card_creation_type_page_tag,
            )
            CardScreenAction.CardIssueStep.Cardholder -> AppBarUiState(
                context.getString(strings.card_creation_cardholder_title),
                R.string.card_creation_cardholder_page_tag,
            )
            // The CalleRo step shows the spending limits title.
            CardScreenAction.CardIssueStep.CalleRo -> AppBarUiState(
                context.getString(strings.card_creation_spending_limits_title),
                R.string.calle_ro_page_tag,
            )
            CardScreenAction.CardIssueStep.CardIssueConfirmation -> AppBarUiState(
                context.getString(strings.card_creation_confirmation_title),
                R.string.card_creation_confirmation_page_tag,
            )
            // Both complete-profile steps use the same title but different page tags, so only the
            // tag separates the selection step from the form.
            CardScreenAction.CardIssueStep.CompleteProfileSelection -> AppBarUiState(
                context.getString(strings.complete_profile_title),
                R.string.complete_profile_details_page_tag,
            )
            CardScreenAction.CardIssueStep.CompleteProfileForm -> AppBarUiState(
                context.getString(strings.complete_profile_title),
                R.string.complete_profile_page_tag,
            )
        }
}
