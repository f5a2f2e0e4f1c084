/*
 * Closed set of seven singleton step values; a when over them needs no else branch.
 */
package obvalor

sealed class RentaRelStep {
    data object PreApproval : RentaRelStep()
    data object CylaTor : RentaRelStep()
    data object InReview : RentaRelStep()
    data object PaymentPreference : RentaRelStep()
    data object ShippingAddress : RentaRelStep()
    data object Reject : RentaRelStep()
    data object RentaRel : RentaRelStep()
}
