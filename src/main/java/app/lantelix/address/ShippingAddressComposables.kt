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
import app.address.selection.ShippingAddressState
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
            title = "123 South Figueroa Street Los Angeles, CA 90012-0123",
            sectionTitle = "Shipping Address 1",
            icon = ListItemAccessory.Resource(
                icon = com.belrano.app.R.drawable.ic_home
            ),
            tic = ListItemAccessory.Resource(
                icon = com.belrano.app.R.drawable.ic_radio_on
            )
        )
        val label2SingleData = AddressItem(
            title = "4800 Hollywood Blvd Los Angeles, CA 90012-0123",
            sectionTitle = "Shipping Address 2",
            icon = ListItemAccessory.Resource(
                icon = com.belrano.app.R.drawable.ic_business
            ),
            tic = null
        )
        val shippingSectionData = AddressSection(
            header = "Shipping Address",
            titleKey = "Shipping Address Key",
            addresses = listOf(
                SelectableAddress(
                    addressItem = label1SingleData,
                    onAddressSelection = { }
                ),
                SelectableAddress(
                    addressItem = label2SingleData,
                    onAddressSelection = { }
                ),
            )
        )
        val label1SingleData2 = AddressItem(
            title = "123 South Figueroa Street Los Angeles, CA 90012-0123",
            sectionTitle = "Billing Address 1",
            icon = ListItemAccessory.Resource(
                icon = com.belrano.app.R.drawable.ic_home
            ),
            tic = ListItemAccessory.Resource(
                icon = com.belrano.app.R.drawable.ic_radio_on
            )
        )
        val label2SingleData2 = AddressItem(
            title = "4800 Hollywood Blvd Los Angeles, CA 90012-0123",
            sectionTitle = "Billing Address 2",
            icon = ListItemAccessory.Resource(
                icon = com.belrano.app.R.drawable.ic_business
            ),
            tic = null
        )
        val billingSectionData = AddressSection(
            header = "Billing Address",
            titleKey = "Billing Address Key",
            addresses = listOf(
                SelectableAddress(
                    addressItem = label1SingleData2,
                    onAddressSelection = { }
                ),
                SelectableAddress(
                    addressItem = label2SingleData2,
                    onAddressSelection = { }
                ),
            )
        )
        val state = ShippingAddressState(
            shippingSection = shippingSectionData,
            billingSection = billingSectionData,
            isSameAddress = false
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Palette.backgroundColor()),
            contentAlignment = Alignment.o()
        ) {
            // Content gets a fixed sample state rather than real addresses: two shipping and two
            // billing items built from the same two street lines. In each section the first item
            // has the home icon and the radio-on tic, and the second has the business icon and no
            // tic, so one entry per section carries the tic. Every onAddressSelection callback and
            // onAddressEdit are empty lambdas, so taps change nothing. isSameAddress is false and
            // both sections are filled. These tics carry no test-key suffix, unlike those from
            // ResourceAddressSectionProvider, and titles and headers are plain literals, not
            // string resources.
            Content(
                state = state,
                onAddressEdit = { }
            )
        }
    }
}
