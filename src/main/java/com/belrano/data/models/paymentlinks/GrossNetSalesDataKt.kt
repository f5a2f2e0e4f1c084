/*
 * Maps sales figures to the domain model. Each nullable amount and percent passes through orZero
 * before it reaches GrossNetSales.
 */
@file:JvmName("GrossNetSalesDataKt")

package com.belrano.data.models.paymentlinks

import app.payments.model.GrossNetSales
import app.util.orZero

fun GrossNetSalesData.toGrossNetSales(): GrossNetSales = GrossNetSales(
    grossSalesAmount = grossAmount.orZero,
    grossSalesPercent = grossPercent.orZero,
    netSalesAmount = netAmount.orZero,
    netSalesPercent = netPercent.orZero
)
