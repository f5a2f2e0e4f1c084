/*
 * Account purposes as they appear in JSON, in lower case.
 */
package com.belrano.data.models.bankaccount

import com.google.gson.annotations.SerializedName

enum class AccountPurposeData {
    /**
     * Has no serialized name, so Gson matches it only by its constant name.
     */
    Unknown,
    @SerializedName("operational")
    Operational,
    @SerializedName("payroll")
    Payroll,

    @SerializedName("texas")
    Texas
}
