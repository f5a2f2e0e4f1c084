package app.home2

import app.account4.AccountService
import app.dashboard.DebitCardStatus
import app.dispatch.DispatcherProvider
import app.models.toStatus
import app.products.ProductsInteractor
import app.result.DataResult
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class PromotionStatusUseCase(
    private val dispatcher: DispatcherProvider,
    private val userRepository: AccountService,
    private val productsInteractor: ProductsInteractor,
) {

    suspend fun fetchPromotionStatus(forceRefresh: Boolean): DataResult<DebitCardStatus> = withContext(dispatcher.io) {
        // forceRefresh reaches only this call; its failure returns a copy and skips both product
        // calls.
        userRepository.getCompanyProducts(refresh = forceRefresh)
            .onFailure { return@withContext it.copy() }
        // Both product calls run concurrently; awaitAll keeps list order, so the first result is
        // from getProducts, the second from refreshProducts.
        val (companyProducts, userProducts) = listOf(
            async(dispatcher.io) { productsInteractor.getProducts() },
            async(dispatcher.io) { productsInteractor.refreshProducts() },
        ).awaitAll()
        // showDormancy must be exactly true, so a null value counts as false.
        DataResult.Success(
            DebitCardStatus(
                debitCard = companyProducts != null,
                reactivate = companyProducts?.showDormancy == true,
                debitAccountStatus = toStatus(companyProducts),
                companyProductsStatus = toStatus(userProducts),
            ),
        )
    }
}
