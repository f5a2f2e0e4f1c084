/*
 * Defines the row types a payment list can show: an empty placeholder, a no-match result that
 * keeps its query, or a formatted payment row.
 */
package app.payments2.list

import androidx.annotation.DrawableRes

sealed class PaymentListState {
    data object Empty : PaymentListState()
    data class NoResultsForQuery(val query: String?) : PaymentListState()
    /**
     * All fields are already formatted for display, and a null image resource means that icon is
     * not shown.
     */
    data class PaymentItemData(
        val paymentSlug:String,
        val payeeName: String,
        val amount: String,
        @DrawableRes val payFromImageRes:Int?,
        val payFrom: String,
        val date: String,
        @DrawableRes val recurringImageRes: Int?
    ) : PaymentListState()
}
