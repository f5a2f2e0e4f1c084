@file:JvmName("GrossNetSalesDataKt")

package com.belrano.data.models.paymentlinks

import app.payments.model.GrossNetSales
import util.doubleOrZero

/**
 * Every figure goes through doubleOrZero, so nulls never reach GrossNetSales from here.
 */
fun GrossNetSalesData.toGrossNetSales(): GrossNetSales = GrossNetSales(
    grossSalesAmount = grossAmount.doubleOrZero(),
    grossSalesPercent = grossPercent.doubleOrZero(),
    netSalesAmount = netAmount.doubleOrZero(),
    netSalesPercent = netPercent.doubleOrZero()
)
