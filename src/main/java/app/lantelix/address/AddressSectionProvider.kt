/*
 * Supplies the strings of the shipping address page and builds its section rows. Each create
 * method turns one AddressData into an AddressItem for a section type and index. Each title has a
 * matching test-key getter.
 */
package app.lantelix.address

import app.address.selection.AddressItem
import app.address.selection.AddressSectionType
import shipping.AddressData

/**
 * Texts and rows of the shipping address page's sections.
 */
interface AddressSectionProvider {
    fun getHeaderText(): String

    fun createPersonalSection(data: AddressData, sectionType: AddressSectionType, index: Int): AddressItem

    fun createBusinessSection(data: AddressData, sectionType: AddressSectionType, index: Int): AddressItem

    fun getEditLabel(): String

    fun getDefaultLabel(): String

    fun getAddLabel(): String

    fun shippingTitle(): String

    fun shippingTitleTestKey(): String

    fun billingTitle(): String

    fun billingTitleTestKey(): String
}
