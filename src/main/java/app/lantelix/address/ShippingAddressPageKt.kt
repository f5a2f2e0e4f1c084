/*
 * Renders the shipping and billing address selection screen from a presenter's state flow.
 * ShippingAddressPage collects the state and, inside basePage, shows a spinner while loading or
 * passes the data to Content, while any other state renders nothing. Content stacks a scrollable
 * column of header text and two address sections above a save button that stays below it. Each
 * section draws its title and a rounded card of selectable rows, and each row sends taps to the
 * action carried by its item.
 */
package app.lantelix.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.address.selection.AddressSection
import app.address.selection.SelectableAddress
import app.address.selection.ShippingAddressUIState as ShippingAddressState
import app.core.common.AsyncState
import app.core.common.ofResource
import app.locals.Palette
import app.support.setTestKey
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import com.belrano.app.R
import app.ui.base.basePage
import app.widgets.TextSpec
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.widgets.listItemView
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import app.lantelix.address.SaveablePresenter as ShippingAddressPresenter
import app.core.common.ofString
import widgets.center
import widgets.text.HtmlText

/**
 * Draws one section as a secondary-coloured title tagged with the given key, then its rows inside
 * a rounded surface card; an empty item list leaves the card with no rows.
 */
@Composable
private fun addressSectionContent(section: AddressSection, titleTestKey: String) {
    Text(
        text = section.title,
        modifier = Modifier.testTag(titleTestKey),
        color = Palette.textSecondary,
        fontSize = 14.sp,
        style = MaterialTheme.typography.body2
    )
    Spacer(Modifier.height(8.dp))
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(5.dp))
            .background(Palette.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        section.selectableAddressItems.forEach { item ->
            selectableAddressItemContent(item)
        }
    }
}

/**
 * Recomposes whenever the presenter's state flow emits, because collectAsState turns each emission
 * into a new State value read below.
 */
@Composable
fun ShippingAddressPage(presenter: ShippingAddressPresenter) {
    val uiState = presenter.state.collectAsState()

    //This will check only for Shipping Address Loading state
    val isSaveButtonLoading = uiState.value.data?.isSaveButtonLoading ?: false

    basePage(
        presenter = presenter,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Binding the value once lets the smart cast to AsyncState.Data hold, so state.data
            // can be read in that branch.
            when (val state = uiState.value) {
                is AsyncState.Loading -> {
                    center {
                        CircularProgressIndicator()
                    }
                }

                is AsyncState.Data -> {
                    // Passing the presenter's method reference keeps Content free of the
                    // presenter, so it only needs the data and a click callback.
                    Content(
                        data = state.data,
                        onSaveClicked = presenter::onSaveClicked
                    )
                }

                else -> {
                    // Nothing is shown for these states
                }
            }
        }
    }
}

/**
 * Stateless: everything shown comes from data, and the only event it raises is onSaveClicked from
 * the save button.
 */
@Composable
fun Content(data: ShippingAddressState, onSaveClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column the height left after the button, and scrolling applied
        // after it keeps long address lists inside that share instead of pushing the button off
        // screen; the bottom padding comes after verticalScroll, so the 20dp gap is part of the
        // scrolled content, after the billing rows.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.user_profile_dialog_title),
                modifier = Modifier.setTestKey(R.string.text_delete_account),
                color = Palette.textPrimary,
                fontSize = 16.sp,
                style = MaterialTheme.typography.body2
            )
            Spacer(Modifier.height(16.dp))
            // The description string is rendered as HTML, so markup inside it is styled rather
            // than shown as literal tags.
            HtmlText(
                htmlText = stringResource(R.string.text_atd_address_description),
                color = Palette.textSecondary,
                textSize = 14f,
                fontResId = R.font.roboto_base,
                testTag = stringResource(R.string.text_html_test_tag)
            )
            Spacer(Modifier.height(24.dp))
            //Shipping Address Section
            addressSectionContent(data.shippingAddressSection, stringResource(R.string.text_atd_address_shipping))
            Spacer(Modifier.height(24.dp))
            //Billing Address Section
            addressSectionContent(data.billingAddressSection, stringResource(R.string.text_atd_address_billing))
        }

        // The button shows its loading state while data.isSaveButtonLoading is true and its idle
        // state otherwise, so the saving flag from the state drives it directly.
        ProgressButton(
            text = stringResource(R.string.text_atd_address_save).ofString(),
            state = if (data.isSaveButtonLoading)
                ButtonState.LoadingState
            else
                ButtonState.IdleState,
            onClick = onSaveClicked,
            testTag = stringResource(R.string.text_report)
        )
    }
}

/**
 * One row per address: the address text is the title, the address image leads and the selection
 * image trails; the item's test key becomes the row key, and a tap runs the item's own
 * chosen-address action.
 */
@Composable
private fun selectableAddressItemContent(item: SelectableAddress) {
    listItemView(
        key = item.addressItem.addressTestKey,
        text = TextSpec.TitleText(item.addressItem.address),
        trailingAccessory = item.addressItem.selectedImage,
        leadingAccessory = item.addressItem.addressImage,
        padding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        onClick = item.onAddressChosenAction
    )
}
