/*
 * Enumerates product kinds as Gson reads them from lowercase snake_case strings; a string matching
 * no constant is read as null rather than failing.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

enum class ProductNameData {
    @SerializedName("business_checking") BusinessChecking,
    @SerializedName("credit_card_cashback") CreditCardCashBack,
    @SerializedName("billpay") BillPay,
    @SerializedName("flex") Flex,
    @SerializedName("treasury") Treasury,
    @SerializedName("ppp") Ppp,
    @SerializedName("accountant_dashboard") AccountantDashboard,
    @SerializedName("factoring") Factoring,
    @SerializedName("term_loan") TermLoan
}
