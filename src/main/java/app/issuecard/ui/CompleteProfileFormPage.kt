package app.issuecard.ui

import L0.I_2
import S.j0_2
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.appbar.BVAppBar
import ui.appbar.ClickAction
import base.basePage
import app.widgets.button.ProgressButton
import calendar.DateScreen
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import app.core.common.TextSource
import common.ofResource
import common.textSourceOf
import datepicker.datePicker
import app.icon.EditText
import app.icon.PhoneNumberEditText
import app.input.filter.TextFilter
import java.time.LocalDate
import app.locals.Palette
import o1.A_2
import profileform.ProfileFormViewModelImpl
import scaffold.InsetScaffoldNested
import app.payments.schedule.PaymentDaysMode
import app.sheet.ProfileFormViewModel
import support.localizedString
import support.setTestKey

/**
 * Profile completion page. With useInsetScaffold false it draws only the form, with no app bar or
 * insets, so the host must supply them. formState and viewModel default to ViewModels scoped to
 * the current owner, and callers may pass their own.
 */
@Composable
fun CompleteProfileFormPage(
    presenter: DateScreen,
    useInsetScaffold: Boolean = true,
    formState: CompleteProfileFormState = viewModel<AddressSearchViewModel>(),
    viewModel: ProfileFormViewModel = viewModel<ProfileFormViewModelImpl>(),
) {
    // Every emission of uiState recomposes the page with the new field values and button state.
    val state by presenter.uiState.collectAsState()

    basePage(
        screen = presenter,
        false,
    ) {
        if (useInsetScaffold) {
            InsetScaffoldNested(
                modifier = j0_2.b(Modifier).fillMaxSize(),
                topBar = {
                    BVAppBar(
                        title = ofResource(R.string.complete_business_profile),
                        rightTitleRes = R.string.address,
                        leftAction = ClickAction.BackAction(
                            onClick = { presenter.refresh() }
                        ),
                    )
                },
                contentPadding = PaddingValues(16.dp),
                content = { padding ->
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
            // This branch adds no top bar or padding of its own, so the layout relies on the
            // host's.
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


@Composable
private fun Content(
    modifier: Modifier,
    uiState: CompleteProfileFormUiState,
    presenter: DateScreen,
    formState: CompleteProfileFormState,
    viewModel: ProfileFormViewModel,
) {
    // The bottom padding keeps the submit button off the bottom edge of the page.
    Column(
        modifier = j0_2.a(modifier.padding(bottom = 16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // weight(1f) gives this column the height left over after the button, so only the fields
        // scroll and the button stays pinned below them. Weight needs a bounded parent height,
        // which the fillMaxSize from the caller provides.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = localizedString(R.string.user_profile_nb),
                modifier = Modifier.setTestKey(R.string.completeOwnerProfileNB_notesLabel),
                color = I_2.b.c(),
                fontSize = 14.sp,
                fontWeight = A_2.s.a(),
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
                // Each field below is drawn only when its state is non-null, so a null value hides
                // the field and its spacer. The earliest selectable date is today minus 70 years.
                // The latest is the currently held date of birth.
                datePicker(
                    label = stringResource(R.string.date_of_birth),
                    hint = localizedString(R.string.enter_your_date_of_birth),
                    errorMessage = localizedString(R.string.error_invalid_date_of_birth),
                    pickerTitle = localizedString(R.string.error_invalid_date_of_birth),
                    datePickerParams = BVBottomSheetCalendarParams(
                        minDate = LocalDate.now().minusYears(70),
                        maxDate = dob.value,
                        daysCustomization = emptyList(),
                        daysPolicy = PaymentDaysMode.DISABLED_DAYS,
                        longDay = 840,
                        allowDays = true,
                        isDday = true,
                    ),
                    errorText = dob.error,
                    onDateChange = presenter::onDateOfBirthSelected,
                )
            }

            // Social Security Number edit text compose
            uiState.ssn?.let { ssn ->
                Spacer(Modifier.height(16.dp))
                // DigitsFilter and maxLength 9 match the nine-digit SSN format. minLength 1 means
                // a single digit already meets the length bound.
                EditText(
                    label = stringResource(R.string.social_security_number_ssn),
                    hint = TextSource.Resource(R.string.social_security_number_example),
                    hintColor = Palette.hintColor,
                    value = ssn.value,
                    errorText = ssn.error,
                    keyboardOptions = KeyboardOptions.Default,
                    filters = arrayListOf<TextFilter>(TextFilter.DigitsFilter),
                    minLength = 1,
                    maxLength = 9,
                    onValueChange = presenter::onSecuritySocialNumberChanged,
                )
            }

            // Address compose
            if (uiState.showAddress) {
                Spacer(Modifier.height(16.dp))

                // The address is shown by a flag rather than a nullable value because its data
                // lives in presenter.addressState and formState, not in uiState.
                AddressComponent(
                    label2 = stringResource(R.string.address),
                    addressState = presenter.addressState,
                    formState = formState,
                    addressSearchViewModel = viewModel,
                    addressSearchPlaceholder = localizedString(R.string.address_search_placeholder)
                )
            }

            // Phone number compose
            uiState.phoneNumber?.let { phoneNumber ->
                Spacer(Modifier.height(16.dp))
                PhoneNumberEditText(
                    label = stringResource(R.string.phone_number),
                    hint = TextSource.Resource(R.string.enter_your_mobile_number),
                    value = phoneNumber.value,
                    hintColor = Palette.hintColor,
                    errorText = phoneNumber.error,
                    keyboardOptions = KeyboardOptions.Default,
                    onValueChange = presenter::onPhoneNumberChanged,
                )
            }


        }

        // This spacer sits outside the scroll area, so the gap above the button stays fixed while
        // the fields scroll.
        Spacer(Modifier.height(8.dp))

        // Submit button at the bottom
        ProgressButton(
            modifier = Modifier.fillMaxWidth(),
            text = localizedString(R.string.continue_button),
            buttonText = textSourceOf(uiState.submitButtonText),
            progressState = uiState.submitButtonUiState,
            onClick = { presenter.dismiss() },
        )
    }
}
