/*
 * Renders a form for linking an external bank account: the bank's logo and name, then the routing
 * number, account number and confirm-account-number fields, and a save button. The page collects
 * the load state, the three field states and the dialog state from the presenter as Compose state.
 * The load state chooses between a spinner and the form, with a fade between them. The form holds
 * no state of its own: edits go to presenter.showMessage tagged with a BankDetailsInputType, and
 * save calls presenter.refresh. The field values are read back from the presenter's flows rather
 * than kept locally.
 */
package bankdetails

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.belrano.app.R
import app.icon.EditText
import app.core.common.AsyncState
import app.core.common.ofResource
import app.core.common.ofString
import app.dialog.DialogView
import app.input.filter.TextFilter as InputFilter
import app.locals.Palette
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.support.sysDp as dimenDp
import app.support.StringResources.textUnitResource as dimenSp
import app.support.string as resourceString
import app.support.setTestKey as withTag
import app.ui.base.basePage as BasePage
import widgets.Center
import widgets.InsetScaffold
import app.widgets.button.drawButton as Button
import androidx.compose.material.CircularProgressIndicator
import widgets.text.SubtitleAnnotatedText as SubtitleText
import bank.details.BankDetailsInputType
import bank.details.BankDetailsUITextState as BankDetailsTextState
import bank.details.BankDetailsUiState
import coil.compose.SubcomposeAsyncImage

@Composable
fun ExternalBankDetailsPage(presenter: ExternalAccountContract) {

    // Each collected flow recomposes the page when it emits, so a change to one field's text or
    // error redraws the whole form.
    val state by presenter.loadState.collectAsState()
    val routingInput by presenter.primaryMessage.collectAsState()
    val numberInput by presenter.secondaryMessage.collectAsState()
    val confirmNumberInput by presenter.tertiaryMessage.collectAsState()
    val dialogState by presenter.pendingAction.collectAsState()

    // The system back gesture and the toolbar back action both go through presenter.goBack, so
    // back navigation has a single handler.
    BackHandler { presenter.goBack() }

    BasePage(
        presenter = presenter,
        becomeSafeArea = false,
        content = {
            InsetScaffold(
                modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                topBar = {
                    BVAppBar(
                        title = ofResource(R.string.external_bank_account_title),
                        testKeyResId = R.string.external_bank_account_toolbar_title,
                        action = ClickAction.BackAction { presenter.goBack() }
                    )
                },
            ) { _ ->
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The branch is picked from targetState: Loading shows the spinner, and Data
                    // with non-null data shows the form. Data with null data, and any other
                    // AsyncState, leave this area empty during and after the fade.
                    AnimatedContent(
                        targetState = state,
                        transitionSpec = {
                            fadeIn() togetherWith fadeOut()
                        },
                        label = "",
                    ) { targetState ->
                        when (targetState) {
                            is AsyncState.Loading -> LoadingState()
                            is AsyncState.Data -> {
                                // The content is built from the animated target, not the latest collected state
                                targetState.data?.let {
                                    // The three field states are the latest collected values and
                                    // are not tied to the animation target, so typed text updates
                                    // while a fade is running.
                                    ExternalBankDetailsContent(
                                        state = it,
                                        routingInput = routingInput,
                                        numberInput = numberInput,
                                        confirmNumberInput = confirmNumberInput,
                                        onSaveClicked = presenter::refresh,
                                        onTextChange = presenter::showMessage,
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // The dialog sits inside the scaffold but outside the scrolling Column, so it is
                // composed in every load state. Its actions are rebuilt from the current
                // dialogState on each recomposition.
                DialogView(
                    dialogState,
                    presenter.buildPrimaryAction(dialogState),
                    presenter.buildSecondaryAction(dialogState),
                    onPrimaryClick = presenter.buildPrimaryAction(dialogState),
                )
            }
        },
    )
}

/**
 * Stateless form body: every displayed value comes in as a parameter, and every user action goes
 * out through the two callbacks. A null field state gives its EditText a null text and a null
 * error.
 */
@Composable
private fun ExternalBankDetailsContent(
    state: BankDetailsUiState,
    routingInput: BankDetailsTextState?,
    numberInput: BankDetailsTextState?,
    confirmNumberInput: BankDetailsTextState?,
    onSaveClicked: () -> Unit,
    onTextChange: (BankDetailsInputType, String) -> Unit
) {
    // The toolbar title string is used as a prefix for the test tags below; for example, the
    // logo's tag is the title, a dot, then the logo label string.
    val toolbarTitle = stringResource(R.string.external_bank_account_toolbar_title)
    Column(modifier = Modifier.padding(16.dp)) {
        Spacer(modifier = Modifier.height(12.dp))
        // The logo block and the 20dp spacer after it are both inside the let, so a null icon
        // removes the logo and its gap together.
        state.icon?.let { logoUrl ->
            Box(modifier = Modifier.size(40.dp)) {
                Center {
                    // The logo is loaded asynchronously from the icon URL, and a loader-coloured
                    // spinner fills the 40dp box until the image arrives.
                    SubcomposeAsyncImage(
                        model = logoUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .withTag("$toolbarTitle.${resourceString(R.string.external_bank_account_bank_logo)}")
                            .fillMaxSize(),
                        loading = { CircularProgressIndicator(color = Palette.loader) },
                    )
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
        // The sentence is built as the title text, a space, the bank's full name in bold body-size
        // primary colour, another space, then the description text.
        SubtitleText(
            modifier = Modifier.withTag(toolbarTitle + resourceString(R.string.external_bank_account_connect_bank_label)),
            text = buildAnnotatedString {
                append(stringResource(R.string.consent_verify_micro_bank_title))
                append(" ")
                withStyle(
                    SpanStyle(
                        color = Palette.textPrimary,
                        fontSize = dimenSp(R.dimen.text_size_body),
                        fontWeight = FontWeight.Bold,
                    )
                ) {
                    append(state.bankFullName)
                }
                append(" ")
                append(stringResource(R.string.consent_verify_micro_bank_desc))
            },
            textAlign = TextAlign.Start,
        )
        Spacer(modifier = Modifier.height(dimenDp(R.dimen.spacing_medium)))
        // The routing field uses a phone keyboard and, unlike the two account-number fields, has
        // no digits filter.
        EditText(
            tag = resourceString(R.string.external_bank_account_edit_text_routing_number),
            label = ofResource(R.string.routing_number_hint),
            text = routingInput?.input,
            errorText = routingInput?.error,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
            onValueChange = { onTextChange(BankDetailsInputType.Routing, it) },
            backgroundColor = Palette.fieldBackground,
        )
        Spacer(modifier = Modifier.height(dimenDp(R.dimen.spacing_medium)))
        // The account number and its confirmation both report edits with their own input type.
        // This lets the presenter tell them apart when it compares or validates them.
        EditText(
            tag = resourceString(R.string.external_bank_account_edit_text_account_number),
            label = ofResource(R.string.account_number_hint),
            text = numberInput?.input,
            errorText = numberInput?.error,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            onValueChange = { onTextChange(BankDetailsInputType.Number, it) },
            backgroundColor = Palette.fieldBackground,
            filters = arrayListOf(InputFilter.DigitsFilter),
        )
        Spacer(modifier = Modifier.height(dimenDp(R.dimen.spacing_medium)))
        // The last field still requests ImeAction.Next, the same as the two fields above it.
        EditText(
            tag = resourceString(R.string.external_bank_account_edit_text_confirm_account_number),
            label = ofResource(R.string.confirm_account_number_hint),
            text = confirmNumberInput?.input,
            errorText = confirmNumberInput?.error,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            onValueChange = { onTextChange(BankDetailsInputType.ConfirmNumber, it) },
            backgroundColor = Palette.fieldBackground,
            filters = arrayListOf(InputFilter.DigitsFilter),
        )
        Spacer(modifier = Modifier.height(24.dp))
        // This test tag rebuilds the toolbar title with resourceString instead of reusing
        // toolbarTitle, and joins it to the continue label with a dot.
        Button(
            testTag = "${resourceString(R.string.external_bank_account_toolbar_title)}.${resourceString(R.string.offer_consent_continue)}",
            sourceText = stringResource(R.string.external_bank_account_save).ofString(),
            onClick = onSaveClicked,
        )
    }
}

/**
 * Centered spinner shown while the load state is Loading.
 */
@Composable
private fun LoadingState() {
    Center {
        CircularProgressIndicator(color = Palette.loader)
    }
}
