/*
 * Holds reusable Compose pieces for the international payee bank-details page: fixed-height
 * spacers and a bank label that serve as lazy-list item content, a loading indicator, and a
 * preview. The preview passes InternationalPayeeBankDetailsPage a stub BankDetailsView. Its
 * currency flow holds one currency drawn with the selected color that has three fields, and one
 * disabled currency with no fields. Its errors flow stays Empty and all five callbacks do nothing,
 * so interacting with the preview never changes what it shows.
 */
package international.payeebankdetails


import com.belrano.app.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.AsyncState
import app.locals.Palette
import app.support.StringResources
import belrano.widgets.loading.BVLoader as LoadingIndicator
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.MutableStateFlow
import payee.form.BankFieldsForCurrencyUIState as BankFieldsForCurrencyState
import payee.form.CurrenciesUIState as CurrenciesState
import payee.form.FormField2.Label as LabelField
import payee.form.FormField2.Select as SelectField
import payee.form.FormField2.Text as TextField
import widgets.text.HtmlText

object InternationalBankDetailsComposables {

    /**
     * The LazyItemScope receiver lets this lambda be passed straight to a lazy list's item call;
     * the top spacer is 16dp.
     */
    val topSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

    /**
     * Sections are separated by 24dp, which is wider than the 16dp top and bottom spacers.
     */
    val sectionSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }

    /**
     * This matches the top spacer's 16dp, so the list has equal padding at both ends.
     */
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

    /**
     * This lambda has no LazyItemScope receiver, so it can be shown outside a lazy list, for
     * example while the currencies flow is still loading.
     */
    val progressIndicator: @Composable () -> Unit = { LoadingIndicator() }

    /**
     * The string resource is rendered as HTML text at size 14f. The test tag is also read from a
     * string resource, so UI tests look the label up by that resource's text.
     */
    val bankNameLabel: @Composable LazyItemScope.() -> Unit = {
        HtmlText(
            htmlText = StringResources.string(R.string.bank_info),
            color = Palette.labelTextColor(),
            textSize = 14f,
            fontResId = R.font.roboto_medium,
            testTag = StringResources.string(R.string.tag_iwt_selected_bank_name)
        )
    }

    // Preview of the screen with sample currencies and fields
    val previewContent: @Composable () -> Unit = {
        InternationalPayeeBankDetailsPage(
            object : BankDetailsView {
                // This is sample data for the preview. "Curr 1" is built with the selected color
                // and lists a label, a text field with sample error text, and a select field with
                // an empty item list. "Curr 2" has the unselected color, no fields and isEnabled =
                // false, so both the filled and the disabled rendering are shown. The second
                // CurrenciesState argument is null.
                override val currencies: MutableStateFlow<AsyncState<CurrenciesState?>> = MutableStateFlow(
                    AsyncState.Data(
                        CurrenciesState(
                            currenciesWithFields = mapOf(
                                "Curr 1" to BankFieldsForCurrencyState(
                                    "",
                                    "Currency 1",
                                    Palette.selectedColor(),
                                    true,
                                    listOf(
                                        LabelField(
                                            "",
                                            "",
                                            "Test Some Display Label",
                                            0
                                        ),
                                        TextField(
                                            "",
                                            "",
                                            "Field 1",
                                            "Some Error",
                                            2,
                                            "Bad Value"
                                        ),
                                        SelectField("", "", "Field 2", null, 1, emptyList(), null)
                                    ),
                                    true
                                ),
                                "Curr 2" to BankFieldsForCurrencyState(
                                    "",
                                    "Currency 2",
                                    Palette.unselectedColor(),
                                    false,
                                    fields = emptyList(),
                                    isEnabled = false
                                )
                            ),
                            null
                        )
                    )
                )
                // Starting as AsyncState.Empty means the preview never shows an error state.
                override val errors: MutableStateFlow<AsyncState<Map<String, Map<String, String?>>?>> =
                    MutableStateFlow(AsyncState.Empty)

                // Each override returns Unit without touching either flow, so taps and typing in
                // the preview leave the displayed state unchanged.
                override fun onDismiss() = Unit

                override fun onCurrencyToggled(currencyKey: String, isSelected: Boolean) = Unit

                override fun onFieldFocusChanged(
                    currencyKey: String,
                    field: TextField,
                    hasFocus: Boolean
                ) = Unit

                override fun onTextChanged(
                    currencyKey: String,
                    field: TextField,
                    cursorJumpByOne: Boolean,
                    input: String
                ) = Unit

                override fun onItemSelected(
                    currencyKey: String,
                    field: SelectField,
                    item: BottomSheetItem
                ) = Unit
            }
        )
    }
}
