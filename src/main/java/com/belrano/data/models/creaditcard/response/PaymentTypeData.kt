/*
 * Defines payment amount choices, each object keeping its wire string in name.
 */
package com.belrano.data.models.creaditcard.response

sealed class PaymentTypeData(val name: String) {
    /**
     * These classes only group the objects; each object extends PaymentTypeData directly.
     */
    sealed class MakePayment {
        data object CurrentBalance : PaymentTypeData("current_balance")

        data object LastStatementBalance : PaymentTypeData("last_statement_balance")

        data object MinimumAmountDue : PaymentTypeData("minimum_amount_due")

        data object Other : PaymentTypeData("other")
    }

    sealed class UpdatePayment {
        data object LastStatementBalance : PaymentTypeData("last_statement_balance")

        /**
         * Sent as minimum_due, unlike MakePayment's minimum_amount_due, so use the group that
         * matches the call.
         */
        data object MinimumAmountDue : PaymentTypeData("minimum_due")

        data object Other : PaymentTypeData("other_amount")
    }
}
