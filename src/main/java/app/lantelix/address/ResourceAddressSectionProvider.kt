/*
 * Turns AddressData into AddressItem rows and supplies label strings, all read from Android string
 * and drawable resources through the held Context. The two section builders share one shape: a
 * title chosen by section type and formatted with the index, a home or business icon, and a
 * radio-on tic only when data.selected matches that builder's AddressInput. Each remaining getter
 * returns a single resource string.
 */
package app.lantelix.address

import android.content.Context
import entity.AddressInput
import app.address.selection.AddressItem
import app.address.selection.AddressSectionType
import app.widgets.ListItemAccessory
import com.belrano.app.R
import shipping.AddressData

/**
 * Resource-based implementation of AddressSectionProvider.
 * Provides localized strings and icons from Android resources.
 */
class ResourceAddressSectionProvider(
    private val context: Context
) : AddressSectionProvider {
    
    override fun getHeaderText(): String = context.getString(R.string.address_header)
    
    override fun createPersonalSection(
        data: AddressData,
        sectionType: AddressSectionType,
        index: Int
    ): AddressItem {
        // The formatted title also serves as the item's test key; for example, SHIPPING with index
        // 2 formats address_shipping_title with 2. The when has no else, so adding an
        // AddressSectionType entry fails compilation here until it is handled.
        val sectionTitle = when (sectionType) {
            AddressSectionType.SHIPPING -> context.getString(R.string.address_shipping_title, index)
            AddressSectionType.BILLING -> context.getString(R.string.address_billing_title, index)
        }
        return AddressItem(
            address = data.personalAddress,
            addressTestKey = sectionTitle,
            addressImage = ListItemAccessory.Resource(R.drawable.ic_home),
            selectedImage = if (data.selected == AddressInput.PERSONAL) {
                ListItemAccessory.Resource(
                    R.drawable.ic_radio_on,
                    suffixTestKey = context.getString(R.string.testkey_chosen_suffix_2)
                )
            } else {
                null
            }
        )
    }
    
    override fun createBusinessSection(
        data: AddressData,
        sectionType: AddressSectionType,
        index: Int
    ): AddressItem {
        val sectionTitle = when (sectionType) {
            AddressSectionType.SHIPPING -> context.getString(R.string.address_shipping_title, index)
            AddressSectionType.BILLING -> context.getString(R.string.address_billing_title, index)
        }
        return AddressItem(
            address = data.businessAddress,
            addressTestKey = sectionTitle,
            addressImage = ListItemAccessory.Resource(R.drawable.ic_business),
            selectedImage = if (data.selected == AddressInput.BUSINESS) {
                ListItemAccessory.Resource(
                    R.drawable.ic_radio_on,
                    suffixTestKey = context.getString(R.string.testkey_chosen_suffix_2)
                )
            } else {
                null
            }
        )
    }
    
    override fun getEditLabel(): String = context.getString(R.string.address_edit_label)
    
    /**
     * Returns the same address_header string as getHeaderText.
     */
    override fun getDefaultLabel(): String = context.getString(R.string.address_header)
    
    override fun getAddLabel(): String = context.getString(R.string.address_add_label)

    override fun shippingTitle(): String = context.getString(R.string.text_atd_address_shipping_title)

    override fun shippingTitleTestKey(): String = context.getString(R.string.text_atd_address_shipping)

    override fun billingTitle(): String = context.getString(R.string.text_atd_address_billing_title)

    override fun billingTitleTestKey(): String = context.getString(R.string.text_atd_address_billing)
}
