/*
 * Invoking forwards to the interactor's getProducts and returns its result unchanged.
 */
package payment.flow

import app.products.ProductsInteractor

class FetchProducts(
    private val productsInteractor: ProductsInteractor
) {

    suspend operator fun invoke() =
        productsInteractor.getProducts()
}
