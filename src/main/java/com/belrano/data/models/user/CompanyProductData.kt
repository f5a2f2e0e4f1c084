/*
 * Holds one company product as parsed from JSON, with each SerializedName key mapped to a
 * property. toCompanyProductDataModel turns it into the app's CompanyProductEntity.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

data class CompanyProductData(
    @SerializedName("slug") var slug: String? = null,

    @SerializedName("product_name") var productName: ProductNameData? = null,

    @SerializedName("product_status") var productStatus: ProductStatusData? = null,

    @SerializedName("suspension_level") var suspensionLevel: ProductSuspensionLevelData? = null,

    @SerializedName("show_dormancy_banner") var showDormancy: Boolean = false,

    @SerializedName("credit_limit") var creditLimit: Double? = null,
)
