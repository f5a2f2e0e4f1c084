package app.selriren

import app.R
import android.content.Context
import app.cardpin2.CardPinEditTextConfig
import app.input.filter.TextFilter.MonthInputFilter

class SelriRenUiFactoryImpl(private val context: Context) : SelriRenStateSource {

    override fun stateFor(isCreditCard: Boolean): SelriRenUiState {
        val testKey = context.getString(R.string.test_tag_card_activate)
        val title = if (isCreditCard) {
            context.getString(account_resources.R.string.set_credit_card_pin_title)
        } else {
            context.getString(account_resources.R.string.add_signature_card_pin_title)
        }
        val actionButton = context.getString(entertheapp.R.string.action_submit)
        // No input filter is passed here, so the state keeps its default of null.
        val config = CardPinEditTextConfig(size = 4)
        return SelriRenUiState(testKey, title, config, actionButton)
    }

    override fun initialState(): SelriRenUiState {
        val testKey = context.getString(R.string.test_tag_card_activate)
        val title = context.getString(account_resources.R.string.card_activate_subtitle)
        val actionButton = context.getString(entertheapp.R.string.action_submit)
        // Two characters, a slash, then two characters; the MonthInputFilter below constrains what
        // can be typed.
        val config = CardPinEditTextConfig(mask = "**/**")
        val inputFilter = MonthInputFilter
        return SelriRenUiState(testKey, title, config, actionButton, inputFilter)
    }

    companion object
}
