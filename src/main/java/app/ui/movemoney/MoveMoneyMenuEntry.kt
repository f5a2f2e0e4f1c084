/*
 * Wraps rows for the move-money menu: either a generic ListItem or one of three product-state
 * entries that each carry a ProductStateInfo.
 */
package app.ui.movemoney

import app.list.ListItem
import ui.productstate.ProductStateInfo

sealed class MoveMoneyMenuEntry() {

    data class MenuItem(val menuItem : ListItem) : MoveMoneyMenuEntry()
    data class SuspendedProductCCItem(override val productStateInfo: ProductStateInfo): ProductStateEntry(productStateInfo)

    data class Dormancy(override val productStateInfo: ProductStateInfo) :
        ProductStateEntry(productStateInfo)

    /**
     * The constructor parameter is not stored here. Subclasses supply productStateInfo by
     * overriding the abstract property.
     */
    sealed class ProductStateEntry(productStateInfo: ProductStateInfo): MoveMoneyMenuEntry() {
        abstract val productStateInfo: ProductStateInfo
    }

    data class SuspendedProductDDAItem(override val productStateInfo: ProductStateInfo) :
        ProductStateEntry(productStateInfo)
}
