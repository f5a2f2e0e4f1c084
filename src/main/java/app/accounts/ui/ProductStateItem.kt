/*
 * Describes a product's state for the UI as None or one of two variants that wrap a
 * ProductStateInfo.
 */
package app.accounts.ui

import ui.productstate.ProductStateInfo

sealed class ProductStateItem {
    /**
     * Each subclass passes its own productStateInfo here, so matching on ProductStateBase reaches
     * either variant's info.
     */
    sealed class ProductStateBase(
        private val initialProductStateInfo: ProductStateInfo
    ) : ProductStateItem() {
        abstract val productStateInfo: ProductStateInfo
    }

    data class ItemCC(
        override val productStateInfo: ProductStateInfo
    ) : ProductStateBase(productStateInfo)

    data class ItemDDA(
        override val productStateInfo: ProductStateInfo
    ) : ProductStateBase(productStateInfo)

    data object None : ProductStateItem()
}
