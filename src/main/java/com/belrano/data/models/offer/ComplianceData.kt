/*
 * Gson model of a product's compliance block: optional contracts plus two string lists, empty when
 * their keys are absent.
 */
package com.belrano.data.models.offer

import com.google.gson.annotations.SerializedName

data class ComplianceData(
    @SerializedName("contracts")
    val contracts: ContractsData? = null,

    @SerializedName("events")
    val events: ArrayList<String> = arrayListOf(),

    @SerializedName("offer_list")
    val offerList: ArrayList<String> = arrayListOf()
)
