package com.belrano.app.data.model.payments

/**
 * Represents the payment method values that the server returns
 */
enum class PaymentMethodServerType(val serverId: String) {
    /**
     * Server strings differ from constant names, e.g. EPayment is "RPPS".
     */
    EPayment(serverId = "RPPS"),
    Check(serverId = "Check"),
    Wire(serverId = "Wire"),
    ACH(serverId = "ACH"),
    SameDayAch(serverId = "ACH_Same_Day"),
    BelranoPay(serverId = "Belrano_Pay"),
    InternationWire(serverId = "International_Wire")
}
