/*
 * Renders an address form in Compose: a places search, an apartment or suite field and, only when
 * the form state's showExtraField is true, city, a state selector and zip. Every field reads its
 * text and error message from the form view model's collected state and sends edits back through
 * that view model's callbacks. The view model's state is the only thing the UI redraws from. When
 * the component first enters composition, it hands the controller the validator and a lambda that
 * maps the current state to an Address. Each test tag is screenTestKey plus string resources.
 */
package address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.icon.EditText
import app.locals.Palette
import app.core.common.ofResource
import app.sheet.ProfileFormViewModel
import app.contract.InputSheetContract
import app.widgets.ListSelector
import com.belrano.android.address.R
import place.showPlacesSearch
import places.AddressSearchViewModel
import places.CompleteProfileFormState

/**
 * Both view models default to Hilt-provided instances but are typed by their interfaces, so a
 * caller can pass its own; country defaults to "US" and becomes the search's country code.
 */
@Composable
internal fun AddressComponent(
    modifier: Modifier = Modifier,
    searchViewModel: CompleteProfileFormState = hiltViewModel<AddressSearchViewModel>(),
    formViewModel: InputSheetContract = hiltViewModel<ProfileFormViewModel>(),
    country: String = "US",
    screenTestKey: String,
    controller: ActionHolder,
    spacing: Dp = 16.dp,
    initialPlace: String? = null
) {
    // Every field below reads state.value, so any new form state makes the column recompose with
    // fresh inputs and errors.
    val state = formViewModel.state.collectAsState()
    val focusManager = LocalFocusManager.current
    // Base of each field tag: screenTestKey plus one resource string, with each field appending a
    // second resource string.
    val screenKey = screenTestKey + stringResource(R.string.name)

    // Hands the validator and the current address over to the controller
    LaunchedEffect(Unit) {
        // Keyed on Unit, this block runs once on entering composition, not on each recomposition,
        // so a controller passed on a later recomposition is not given these callbacks.
        controller.setVisible(
            formViewModel::validate
        )
        // The lambda reads state.value when it is invoked, not when it is registered, so it maps
        // whatever the form holds at that moment.
        controller.setAction { state.value.toAddress() }
    }

    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The palette colour is read inside this composable scope and then passed to the search as
        // its text colour.
        val textColor = Palette.textColor()
        // Picking a place and changing the address text both go to setItem; the initial query is
        // the stored place's displayText, or null when none is set, and the address error is shown
        // as the label.
        showPlacesSearch(
            countryCode = country,
            onClickPlace = formViewModel::setItem,
            testTag = screenKey,
            initialQuery = (state.value.fullAddress.input as place.Address?)?.displayText,
            placeholder = initialPlace,
            label = state.value.fullAddress.errorMessage,
            color = textColor,
            viewModel = searchViewModel,
            onAddressChange = formViewModel::setItem
        )

        Spacer(Modifier.height(spacing))

        // The stored input is cast to String? for display, and each edit goes to onNameChange.
        EditText(
            modifier = Modifier.fillMaxWidth(),
            text = state.value.aptOrSuite.input as String?,
            onValueChange = formViewModel::onNameChange,
            label = ofResource(com.belrano.android.address.R.string.apt_suite),
            tag = screenKey + stringResource(com.belrano.android.address.R.string.aptSuite),
            errorText = state.value.aptOrSuite.errorMessage
        )

        // showExtraField defaults to false, so these fields stay hidden until the view model sets
        // it.
        if(state.value.showExtraField) {
            Spacer(Modifier.height(spacing))
            EditText(
                modifier = Modifier.fillMaxWidth(),
                text = state.value.city.input as String?,
                onValueChange = formViewModel::onSubtitleChange,
                label = ofResource(com.belrano.android.address.R.string.city_hint),
                tag = screenKey + stringResource(com.belrano.android.address.R.string.city),
                errorText = state.value.city.errorMessage
            )

            Spacer(Modifier.height(spacing))

            // With weight 1f each, the selector and zip split the row's width equally after the
            // 8.dp gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The options, the current selection and the error come from one
                // SelectableUiState; a choice goes to selectItem.
                ListSelector(
                    modifier = Modifier.weight(1f),
                    items = state.value.state.items,
                    title = stringResource(com.belrano.android.address.R.string.state),
                    key = screenKey + stringResource(com.belrano.android.address.R.string.stateCode),
                    label = ofResource(com.belrano.android.address.R.string.state_hint),
                    message = state.value.state.errorMessage,
                    item = state.value.state.selectedItem,
                    focusManager = focusManager,
                    onSelected = formViewModel::selectItem
                )

                // Edits to zip go to onDescriptionChange, and the error comes from
                // zip.errorMessage.
                EditText(
                    modifier = Modifier.weight(1f),
                    text = state.value.zip.input as String?,
                    onValueChange = formViewModel::onDescriptionChange,
                    label = ofResource(com.belrano.android.address.R.string.zip_hint),
                    tag = screenKey + stringResource(com.belrano.android.address.R.string.zip),
                    errorText = state.value.zip.errorMessage
                )
            }
        }
    }
}
