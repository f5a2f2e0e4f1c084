/*
 * Invoking calls the interactor's loadProducts, not getProducts, and returns its result.
 */
package payment.flow

import app.products.ProductsInteractor

class LoadProducts(
    private val productsInteractor: ProductsInteractor
) {

    suspend operator fun invoke() =
        productsInteractor.loadProducts()
}
