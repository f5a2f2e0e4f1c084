/*
 * Holds one international payee: name, type, contact email, country and address parts are
 * required, while slug, dynamic field values and status details may be null.
 */
package app.entity

import billing.PayeeStatus
import billing.PayeeType

/**
 * isEligibleToSendPayment is the only defaulted field that is non-null, so it reads false unless
 * set.
 */
data class InternationalPayeeEntity(
    val slug: String?,
    val name: String,
    val payeeType: PayeeType,
    val contactEmail: String,
    val country: String,
    val address: String,
    val addressCity: String,
    val addressState: String,
    val addressZip: String,
    val addressExtra: String,
    val dynamicFields: Map<String, String?>?,
    val status: PayeeStatus? = null,
    val targetCountryCode: String? = null,
    val success: Boolean? = null,
    val userTasksCreated: Boolean? = null,
    val userTasksCompleted: Boolean? = null,
    val isEligibleToSendPayment: Boolean = false,
    val description: String? = null,
    val contactName: String? = null,
    val contactPhone: String? = null,
    val accountNumberAtBiller: String? = null,
    val service: String? = null,
)
