/*
 * Builds a DebitCardStatus on the IO dispatcher. A company-products request acts as a gate, then
 * two product lookups run in parallel and their results set the status flags.
 */
package app.home2

import app.account4.AccountService
import app.dashboard.DebitCardStatus
import app.dispatch.DispatcherProvider
import app.models.toStatus
import app.products.ProductsInteractor
import app.result.DataResult
import app.result.onFailure
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class PromotionStatusUseCase(
    private val dispatcher: DispatcherProvider,
    private val userRepository: AccountService,
    private val productsInteractor: ProductsInteractor,
) {

    suspend fun fetchPromotionStatus(forceRefresh: Boolean): DataResult<DebitCardStatus> = withContext(dispatcher.io) {
        // Only a failure from this call is used: it is returned as a copy and the product lookups
        // are skipped.
        userRepository.getCompanyProducts(cached = forceRefresh)
            .onFailure { return@withContext it.copy() }
        // Both lookups start before awaitAll, so they run at the same time. Destructuring depends
        // on list order: company product first, then credit card product.
        val (companyProducts, userProducts) = listOf(
            async(dispatcher.io) { productsInteractor.getCompanyProduct() },
            async(dispatcher.io) { productsInteractor.getCreditCardProduct() },
        ).awaitAll()
        // A null company product gives both hasDda and showDormancy false.
        DataResult.Success(
            DebitCardStatus(
                hasDda = companyProducts != null,
                showDormancy = companyProducts?.showDormancy == true,
                isDdaSuspended = toStatus(companyProducts),
                isCreditCardSuspended = toStatus(userProducts),
            ),
        )
    }
}
