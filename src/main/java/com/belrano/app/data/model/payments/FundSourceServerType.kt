package com.belrano.app.data.model.payments

/**
 * Represents the fund source type values that the server returns
 */
enum class FundSourceServerType(val serverId: String) {
    /**
     * serverId must equal the server's string, which differs from the constant name.
     */
    BVDepositAccount(serverId = "dda"),
    CreditCard(serverId = "credit_card"),
    ExternalAccount(serverId = "external_account"),
}
