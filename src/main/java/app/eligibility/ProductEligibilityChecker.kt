package app.eligibility

import app.account4.AccountService
import app.flags3.FeatureFlag
import app.models.AccountStatus
import app.models.UserRole
import app.models.isEligible as isProductEligible
import app.products.ProductsInteractor
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository

/**
 * This class is responsible for checking if the user is eligible for a product.
 */
class ProductEligibilityChecker(
    private val userRepository: AccountService,
    private val productInteractor: ProductsInteractor,
    private val featureFlagsRepository: FeatureFlagsRepository
) {
    suspend fun checkEligibility(): Boolean {
        val companyProduct = productInteractor.getCompanyProduct()

        // No company product means not eligible. Otherwise an eligible product or an Active status
        // is enough.
        val hasActiveProduct = companyProduct
            ?.let { product ->
                product.isProductEligible() || product.productStatus == AccountStatus.Active
            } ?: false
        val isFlagEnabled = featureFlagsRepository.isEnabled(FeatureFlag.BusinessSolutions)
        val user = userRepository.getCurrentUser()

        // A null user is not a Contributor, so the product alone decides this term.
        val isNonContributorWithEligibleProduct = user?.role != UserRole.Contributor && hasActiveProduct

        // All lookups run before the flag is checked, so none is skipped when the flag is off.
        val productSetup = productInteractor.getFlexProduct()
        // Enabled only when the feature flag is on and either
        // the user is not a contributor and has an eligible product, or
        // the product setup check returns a result
        return (isFlagEnabled && (isNonContributorWithEligibleProduct || productSetup != null))
    }
}
