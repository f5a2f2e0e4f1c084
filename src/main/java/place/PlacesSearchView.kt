/*
 * Renders an address search field with a suggestion panel under it, driven by a view model that
 * exposes predictions and the selected address as collected state. showPlacesSearch passes the
 * country code and initial query to the view model. It forwards typed text both to onAddressChange
 * and to the view model, and reports selected places through onClickPlace. The predictions state
 * decides what the animated panel shows: a list, an error, a spinner or nothing. closeSearch is
 * the shared exit path used by back press, focus loss, keyboard actions and picking a suggestion.
 */
package place

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import places.AddressSearchViewModel
import places.CompleteProfileFormState
import place.Address as PlaceResultState
import app.core.common.AsyncState
import app.core.common.isEmpty as isIdle
import app.core.common.ofString as toTextSource
import app.locals.Palette
import app.support.StringResources
import app.support.setTestKey as withTestTag
import app.widgets.search.SearchView
import com.belrano.app.R

/**
 * Shows the generic error string in the theme's error colour; used only for the AsyncState.Error
 * branch of the panel.
 */
@Composable
private fun drawErrorText() {
    Text(
        text = StringResources.string(R.string.generic_error),
        modifier = Modifier.padding(StringResources.dimen(R.dimen.base_margin)),
        style = TextStyle(
            color = MaterialTheme.colors.error,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        ),
    )
}

/**
 * One suggestion row. The whole column is clickable and hands back this row's place. The divider
 * below the text is drawn only when showDivider is true, so callers control separators.
 */
@Composable
private fun drawPlaceItem(
    place: PlaceResultState.BVPlace,
    showDivider: Boolean,
    modifier: Modifier = Modifier,
    onClick: (PlaceResultState.BVPlace) -> Unit,
) {
    Column(
        modifier = modifier
            .clickable { onClick(place) }
            .fillMaxWidth(),
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = place.displayText,
            modifier = Modifier.padding(horizontal = 8.dp),
        )
        Spacer(modifier = Modifier.height(10.dp))
        if (showDivider) {
            Divider(
                modifier = Modifier
                    .padding(horizontal = StringResources.dimen(R.dimen.dp48))
                    .height(1.dp),
                color = Palette.divider
            )
        }
    }
}

/**
 * Lays out every place in the set's iteration order, which also fixes each row's index for
 * dividers and test tags.
 */
@Composable
private fun drawPlacesList(
    places: Set<PlaceResultState.BVPlace>,
    testTag: String,
    onClickPlace: (PlaceResultState.BVPlace) -> Unit
) {
    Column(modifier = Modifier.wrapContentHeight()) {
        for (index in 0 until places.size) {
            val place = places.elementAt(index)
            // Every row but the last gets a divider: with 3 places, indices 0 and 1 show one and
            // index 2 does not.
            val showDivider = index < places.size - 1
            // The tag is testTag, a dot, two resource strings, then ".List_", the index and
            // "_Title", so row 2 ends in ".List_2_Title".
            val placeTestTag = testTag
                .plus(".")
                .plus(StringResources.string(R.string.address_search_view))
                .plus(StringResources.string(R.string.suggestions))
                .plus(".List_")
                .plus(index)
                .plus("_Title")
            drawPlaceItem(
                place = place,
                showDivider = showDivider,
                modifier = Modifier.withTestTag(placeTestTag),
                onClick = onClickPlace
            )
        }
    }
}

@Composable
fun showPlacesSearch(
    countryCode: String,
    onClickPlace: (PlaceResultState.BVPlace?) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String,
    initialQuery: String? = null,
    placeholder: String? = null,
    label: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    color: Color = Palette.searchField,
    viewModel: CompleteProfileFormState = hiltViewModel<AddressSearchViewModel>(),
    onAddressChange: (PlaceResultState.BVPlace) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    val predictionsState by viewModel.predictionsState.collectAsState()
    val selectedPlace by viewModel.addressState.collectAsState()

    // Stays true until the first focus change has been handled
    var focused by remember { mutableStateOf(true) }

    // Back is intercepted only while predictions are not idle, so once the panel is closed a back
    // press falls through to other handlers; closing here never confirms the address.
    BackHandler(enabled = !predictionsState.isIdle()) {
        if (!predictionsState.isIdle()) {
            closeSearch(keyboardController, viewModel)
        }
    }

    // When this composable leaves composition, or the lifecycle owner changes, the view model's
    // selected place is cleared.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose {
            viewModel.selectPlace(null)
        }
    }

    // Runs again whenever countryCode changes, so predictions stay restricted to the current
    // country.
    LaunchedEffect(countryCode) {
        viewModel.setCountryRestriction(countryCode)
    }

    // A null initial query is sent as an empty string, so the view model always receives a query
    // when the composable first appears.
    LaunchedEffect(initialQuery) {
        viewModel.selectAddress(initialQuery ?: "")
    }

    // Reacts to each new selected value. A BVPlace is forwarded as is and null is forwarded as
    // null, while Empty and PlaceAddress are ignored.
    LaunchedEffect(selectedPlace) {
        when (selectedPlace) {
            is PlaceResultState.Empty, is PlaceResultState.PlaceAddress -> Unit
            is PlaceResultState.BVPlace -> onClickPlace(selectedPlace as PlaceResultState.BVPlace)
            null -> onClickPlace(null)
        }
    }

    Column(modifier = modifier.wrapContentHeight()) {
        // The field shows the selected place's displayText. The hint falls back to a string
        // resource when placeholder is null, and label is passed as SearchView's placeholder.
        SearchView(
            hint = placeholder?.toTextSource()
                ?: StringResources.string(R.string.address_search_view_input_text_hint).toTextSource(),
            modifier = Modifier.onFocusChanged {
                // On the first focus change the flag is still true, so confirm is false and the
                // search closes without confirming. Every later loss of focus closes and confirms
                // the current address.
                if (!it.hasFocus) {
                    closeSearch(keyboardController, viewModel, !focused)
                }
                if (focused) {
                    focused = false
                }
            },
            testTag = testTag,
            value = selectedPlace?.displayText,
            placeholder = label,
            keyboardActions = KeyboardActions(
                onDone = { closeSearch(keyboardController, viewModel, true) },
                onNext = { closeSearch(keyboardController, viewModel, true) },
            ),
            keyboardOptions = keyboardOptions,
            backgroundColor = color,
            onClearClick = { viewModel.selectPlace(null) },
            onQueryChange = { new ->
                onAddressChange(PlaceResultState.BVPlace.parse(new))
                viewModel.onQueryChanged(new)
            },
        )
        // buildBodyCard returns a ColumnScope lambda that is invoked with this Column, so the
        // panel sits directly under the field. Picking a suggestion closes without confirming,
        // then selects the place, which comes back through selectedPlace to the effect above.
        buildBodyCard(predictionsState, testTag) { place ->
            closeSearch(keyboardController, viewModel)
            viewModel.selectPlace(place)
        }(this)
    }
}

/**
 * Steps run in order: hide the keyboard if there is one, dismiss the predictions, and call
 * confirmCurrentAddress only when confirm is true.
 */
private fun closeSearch(
    keyboardController: SoftwareKeyboardController?,
    viewModel: CompleteProfileFormState,
    confirm: Boolean = false,
) {
    keyboardController?.hide()
    viewModel.dismiss()
    if (confirm) {
        viewModel.confirmCurrentAddress()
    }
}

/**
 * Not composable itself; it builds the composable block. AnimatedContent fades and slides between
 * panel contents each time the state value changes, and the Surface keeps the panel full width.
 */
private fun buildBodyCard(
    state: AsyncState<Set<PlaceResultState.BVPlace>>,
    testTag: String,
    onClickPlace: (PlaceResultState.BVPlace) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    AnimatedContent(
        targetState = state,
        transitionSpec = {
            (fadeIn() + slideInVertically()) togetherWith (fadeOut() + slideOutVertically())
        },
        label = "",
    ) { target: AsyncState<Set<PlaceResultState.BVPlace>> ->
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = Palette.surface
        ) {
            buildBodyContent(target, testTag, onClickPlace)
        }
    }
}

@Composable
private fun buildBodyContent(
    state: AsyncState<Set<PlaceResultState.BVPlace>>,
    testTag: String,
    onClickPlace: (PlaceResultState.BVPlace) -> Unit,
) {
    // Any AsyncState other than Data, Error or Loading renders nothing, which leaves the surface
    // empty.
    when (state) {
        is AsyncState.Data -> {
            drawPlacesList(
                places = state.data,
                testTag = testTag,
                onClickPlace = onClickPlace,
            )
        }

        is AsyncState.Error -> drawErrorText()

        is AsyncState.Loading -> {
            // While loading, a thin 30dp spinner is centred in a padded full-width box, so the
            // panel keeps some height.
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(30.dp),
                    strokeWidth = 1.dp
                )
            }
        }

        else -> Unit
    }
}
