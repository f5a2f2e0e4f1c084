/*
 * A single navigation step, to scheduling a payment.
 */
package allatix.payeeinfo

interface PayeeDetailsRouter {
    fun navigateToSchedulePayment()
}
