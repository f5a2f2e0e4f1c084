package app.lantelix.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.address.selection.AddressItem
import app.address.selection.AddressSection
import app.address.selection.SelectableAddress
import app.address.selection.ShippingAddressUIState as ShippingAddressState
import app.locals.Palette
import app.widgets.ListItemAccessory
import belrano.widgets.loading.BVLoader

/**
 * Composable lambdas used by the shipping address page.
 */
object ShippingAddressComposables {

    /**
     * Content showing a loading indicator.
     */
    val addressRowContent: @Composable () -> Unit = {
        BVLoader()
    }

    /**
     * Content showing shipping and billing address sections.
     */
    val addressSectionContent: @Composable () -> Unit = {
        // Hard coded sample data with no-op callbacks
        val label1SingleData = AddressItem(
            address = "123 South Figueroa Street Los Angeles, CA 90012-0123",
            addressTestKey = "Shipping Address 1",
            addressImage = ListItemAccessory.Resource(
                imageId = com.belrano.app.R.drawable.ic_home
            ),
            selectedImage = ListItemAccessory.Resource(
                imageId = com.belrano.app.R.drawable.ic_radio_on
            )
        )
        val label2SingleData = AddressItem(
            address = "4800 Hollywood Blvd Los Angeles, CA 90012-0123",
            addressTestKey = "Shipping Address 2",
            addressImage = ListItemAccessory.Resource(
                imageId = com.belrano.app.R.drawable.ic_business
            ),
            selectedImage = null
        )
        val shippingSectionData = AddressSection(
            title = "Shipping Address",
            titleTestKey = "Shipping Address Key",
            selectableAddressItems = listOf(
                SelectableAddress(
                    addressItem = label1SingleData,
                    onAddressChosenAction = { }
                ),
                SelectableAddress(
                    addressItem = label2SingleData,
                    onAddressChosenAction = { }
                ),
            )
        )
        val label1SingleData2 = AddressItem(
            address = "123 South Figueroa Street Los Angeles, CA 90012-0123",
            addressTestKey = "Billing Address 1",
            addressImage = ListItemAccessory.Resource(
                imageId = com.belrano.app.R.drawable.ic_home
            ),
            selectedImage = ListItemAccessory.Resource(
                imageId = com.belrano.app.R.drawable.ic_radio_on
            )
        )
        val label2SingleData2 = AddressItem(
            address = "4800 Hollywood Blvd Los Angeles, CA 90012-0123",
            addressTestKey = "Billing Address 2",
            addressImage = ListItemAccessory.Resource(
                imageId = com.belrano.app.R.drawable.ic_business
            ),
            selectedImage = null
        )
        val billingSectionData = AddressSection(
            title = "Billing Address",
            titleTestKey = "Billing Address Key",
            selectableAddressItems = listOf(
                SelectableAddress(
                    addressItem = label1SingleData2,
                    onAddressChosenAction = { }
                ),
                SelectableAddress(
                    addressItem = label2SingleData2,
                    onAddressChosenAction = { }
                ),
            )
        )
        val state = ShippingAddressState(
            shippingAddressSection = shippingSectionData,
            billingAddressSection = billingSectionData,
            isSaveButtonLoading = false
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Palette.backgroundColor()),
            contentAlignment = Alignment.Center
        ) {
            // Content gets a fixed sample state rather than real addresses: two shipping and two
            // billing items built from the same two street lines. In each section the first item
            // has the home icon and the radio-on tic, and the second has the business icon and no
            // tic, so one entry per section carries the tic. Every onAddressChosenAction callback and
            // onSaveClicked are empty lambdas, so taps change nothing. The save button is not loading and
            // both sections are filled. These tics carry no test-key suffix, unlike those from
            // ResourceAddressSectionProvider, and titles and headers are plain literals, not
            // string resources.
            Content(
                data = state,
                onSaveClicked = { }
            )
        }
    }
}
