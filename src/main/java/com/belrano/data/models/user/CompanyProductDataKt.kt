/*
 * Converts the parsed CompanyProductData into the app-layer CompanyProductEntity. The converter
 * passes each of the three nullable enum fields to a toAppModel extension that maps it case by
 * case. A missing value then becomes the app enum's Unknown, not null, while the other fields are
 * copied unchanged.
 */
package com.belrano.data.models.user

import app.models.CompanyProductEntity

/**
 * slug, showDormancy and creditLimit are copied as they are. creditLimit goes into a field named
 * for a monthly dollar limit, with no unit conversion.
 */
internal fun CompanyProductData.toCompanyProductDataModel(): CompanyProductEntity =
    CompanyProductEntity(
        productName = productName.toAppModel(),
        productStatus = productStatus.toAppModel(),
        slug = slug,
        suspensionLevel = suspensionLevel.toAppModel(),
        showDormancy = showDormancy,
        creditCardMonthlySpendingLimitInDollars = creditLimit
    )

/**
 * The when has no else branch, so a new ProductNameData constant stops compilation until it is
 * mapped here.
 */
fun ProductNameData?.toAppModel(): app.models.AccountType {
    return when (this) {
        ProductNameData.BusinessChecking -> app.models.AccountType.BusinessChecking
        ProductNameData.CreditCardCashBack -> app.models.AccountType.CreditCardCashBack
        ProductNameData.BillPay -> app.models.AccountType.BillPay
        ProductNameData.Flex -> app.models.AccountType.Flex
        ProductNameData.Treasury -> app.models.AccountType.Treasury
        ProductNameData.Ppp -> app.models.AccountType.Ppp
        ProductNameData.AccountantDashboard -> app.models.AccountType.AccountantDashboard
        ProductNameData.Factoring -> app.models.AccountType.Factoring
        ProductNameData.TermLoan -> app.models.AccountType.TermLoan
        // Null, for example when product_name is absent from the JSON, maps to
        // AccountType.Unknown.
        null -> app.models.AccountType.Unknown
    }
}

fun ProductStatusData?.toAppModel(): app.models.AccountStatus {
    return when (this) {
        ProductStatusData.Active -> app.models.AccountStatus.Active
        ProductStatusData.Suspended -> app.models.AccountStatus.Suspended
        ProductStatusData.Closed -> app.models.AccountStatus.Closed
        ProductStatusData.Rejected -> app.models.AccountStatus.Rejected
        null -> app.models.AccountStatus.Unknown
    }
}

fun ProductSuspensionLevelData?.toAppModel(): app.models.SuspensionLevel {
    return when (this) {
        ProductSuspensionLevelData.Hard -> app.models.SuspensionLevel.Hard
        ProductSuspensionLevelData.Soft -> app.models.SuspensionLevel.Soft
        null -> app.models.SuspensionLevel.Unknown
    }
}
