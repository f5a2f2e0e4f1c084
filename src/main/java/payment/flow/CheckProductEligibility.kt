/*
 * Invoking delegates straight to the checker's checkEligibility and returns its result unchanged.
 */
package payment.flow

import app.eligibility.ProductEligibilityChecker

class CheckProductEligibility(
    private val checker: ProductEligibilityChecker
) {

    suspend operator fun invoke() =
        checker.checkEligibility()
}
