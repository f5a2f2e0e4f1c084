/*
 * Renders a profile-completion form whose optional fields (date of birth, SSN, address and phone
 * number) appear only when the collected UI state provides them, with a submit button kept below
 * the scrolling area. The public composable collects the presenter's state flow, wraps everything
 * in basePage, and either hosts the form in an inset scaffold with a back-action app bar or
 * renders it bare. Content reads values and error messages from that state and passes every edit
 * straight back to presenter methods, so the presenter holds the form data. The address section
 * instead hands the injected search and form view models to AddressComponent.
 */
package app.issuecard.ui

import address.AddressComponent
import places.AddressSearchViewModel
import places.CompleteProfileFormState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.ui.base.basePage
import app.widgets.button.ProgressButton
import calendar.DateScreen
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import app.core.common.TextSource
import app.core.common.ofResource
import app.core.common.ofString
import ui.datepicker.datePicker
import app.icon.EditText
import app.icon.PhoneNumberEditText
import app.input.filter.TextFilter
import java.time.LocalDate
import app.locals.Palette
import kotlinx.coroutines.flow.StateFlow
import widgets.InsetScaffoldNested
import app.payments.schedule.PaymentDaysMode
import app.contract.InputSheetContract
import app.sheet.ProfileFormViewModel
import app.support.setTestKey

/**
 * Callers can replace the Hilt-provided formState and viewModel. Setting useInsetScaffold to false
 * drops the app bar, the status-bar inset and the 16dp scaffold content padding.
 */
@Composable
fun CompleteProfileFormPage(
    presenter: DateScreen,
    useInsetScaffold: Boolean = true,
    formState: CompleteProfileFormState = hiltViewModel<AddressSearchViewModel>(),
    viewModel: InputSheetContract = hiltViewModel<ProfileFormViewModel>(),
) {
    // The suppression covers the generic argument, which cannot be checked at runtime, so a wrong
    // state type would only fail where a field is read. Reading through the delegate makes each
    // new emission recompose this function.
    @Suppress("UNCHECKED_CAST")
    val state by (presenter.state as StateFlow<CompleteProfileFormUiState>).collectAsState()

    basePage(
        presenter,
        false,
    ) {
        // Both branches render the same Content, so a layout change inside Content applies whether
        // or not the scaffold is used.
        if (useInsetScaffold) {
            // Only the status-bar inset is applied here. The navigation-bar inset is added inside
            // Content, so both branches still clear the system bar at the bottom. The back action
            // calls presenter.refresh.
            InsetScaffoldNested(
                modifier = Modifier.statusBarsPadding().fillMaxSize(),
                topBar = {
                    BVAppBar(
                        title = ofResource(R.string.complete_business_profile),
                        testKeyResId = R.string.address,
                        action = ClickAction.BackAction(
                            onClick = { presenter.refresh() }
                        ),
                    )
                },
                contentPadding = PaddingValues(16.dp),
                content = { padding: PaddingValues ->
                    Content(
                        modifier = Modifier.fillMaxSize().padding(padding),
                        uiState = state,
                        presenter = presenter,
                        formState = formState,
                        viewModel = viewModel,
                    )
                }
            )
        } else {
            // Only fillMaxSize is applied, so the enclosing container must supply any top inset
            // and side padding.
            Content(
                modifier = Modifier.fillMaxSize(),
                uiState = state,
                presenter = presenter,
                formState = formState,
                viewModel = viewModel,
            )
        }
    }
}


/**
 * Lays out a weighted scrolling column of fields above a fixed button, so the button stays on
 * screen however many optional fields are shown.
 */
@Composable
private fun Content(
    modifier: Modifier,
    uiState: CompleteProfileFormUiState,
    presenter: DateScreen,
    formState: CompleteProfileFormState,
    viewModel: InputSheetContract,
) {
    // The 16dp bottom padding is applied before the navigation-bar inset, so the gap sits above
    // the system bar rather than being absorbed by it.
    Column(
        modifier = modifier.padding(bottom = 16.dp).navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // weight(1f) gives this column only the height left after the spacer and button are
        // measured. verticalScroll lets extra fields scroll inside that space instead of pushing
        // the button off screen.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.user_profile_nb),
                modifier = Modifier.setTestKey(R.string.completeOwnerProfileNB_notesLabel),
                color = Color.DarkGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = uiState.userName,
                modifier = Modifier.setTestKey(R.string.completeOwnerProfileNB_notesValue),
            )
            Spacer(Modifier.height(8.dp))

            // Date of Birth picker compose
            uiState.dateOfBirth?.let { dob ->
                Spacer(Modifier.height(16.dp))
                // The calendar starts 70 years before today, and 840 months is 70 × 12, so the
                // range runs from that start to about the current month.
                // enableDatesBeforeStartDate still allows earlier dates. The cast of dob.input to
                // LocalDate? throws if the state holds another type there. Selected dates go to
                // presenter.setDate.
                datePicker(
                    key = stringResource(R.string.date_of_birth),
                    title = stringResource(R.string.date_of_birth),
                    hint = stringResource(R.string.enter_your_date_of_birth),
                    pickerTitle = stringResource(R.string.error_invalid_date_of_birth),
                    calendarParams = BVBottomSheetCalendarParams(
                        startDate = LocalDate.now().minusYears(70),
                        selectedDate = dob.input as LocalDate?,
                        constraintDays = emptyList(),
                        constraintType = PaymentDaysMode.DISABLED_DAYS,
                        calendarMonthsRange = 840,
                        enableDatesBeforeStartDate = true,
                        enableWeekendDays = true,
                    ),
                    enabled = true,
                    subtitle = dob.errorMessage,
                    onDateSelected = presenter::setDate,
                )
            }

            // Social Security Number edit text compose
            uiState.ssn?.let { ssn ->
                Spacer(Modifier.height(16.dp))
                // The digits filter together with maxLength 9 limits entry to nine characters.
                // Each change is sent to presenter.showTitle, and the field shows ssn.input back,
                // so the state must echo the edit for the typed text to appear.
                EditText(
                    tag = stringResource(R.string.social_security_number_ssn),
                    label = ofResource(R.string.social_security_number_ssn),
                    helperText = stringResource(R.string.social_security_number_example),
                    text = ssn.input as String?,
                    errorText = ssn.errorMessage,
                    keyboardOptions = KeyboardOptions.Default,
                    filters = arrayListOf<TextFilter>(TextFilter.DigitsFilter),
                    maxLength = 9,
                    onValueChange = presenter::showTitle,
                )
            }

            // Address compose
            if (uiState.showAddress) {
                // Unlike the other sections, the address is toggled by a boolean and has no error
                // text from uiState. Its data lives in formState and viewModel, not in this
                // screen's state.
                Spacer(Modifier.height(16.dp))

                // The presenter's navigator is passed as the controller, so any navigation
                // AddressComponent starts goes through the same presenter.
                AddressComponent(
                    searchViewModel = formState,
                    formViewModel = viewModel,
                    screenTestKey = stringResource(R.string.address),
                    controller = presenter.navigator,
                    initialPlace = stringResource(R.string.address_search_placeholder)
                )
            }

            // Phone number compose
            uiState.phoneNumber?.let { phoneNumber ->
                Spacer(Modifier.height(16.dp))
                // Phone edits go to presenter.showMessage. The value shown is phoneNumber.input,
                // cast to String?, so the state must echo each edit back.
                PhoneNumberEditText(
                    testKey = stringResource(R.string.phone_number),
                    hint = ofResource(R.string.enter_your_mobile_number),
                    value = phoneNumber.input as String?,
                    error = phoneNumber.errorMessage,
                    keyboardOptions = KeyboardOptions.Default,
                    onTextChange = presenter::showMessage,
                )
            }


        }

        // The button's text and progress state come from uiState, and a tap calls
        // presenter.dismiss. Loading or disabled states are therefore driven entirely by the
        // presenter.
        Spacer(Modifier.height(8.dp))

        // Submit button at the bottom
        ProgressButton(
            modifier = Modifier.fillMaxWidth(),
            testTag = stringResource(R.string.continue_button),
            text = uiState.submitButtonText.ofString(),
            state = uiState.submitButtonUiState,
            onClick = { presenter.dismiss() },
        )
    }
}
