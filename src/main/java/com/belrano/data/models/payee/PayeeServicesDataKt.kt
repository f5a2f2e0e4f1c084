/*
 * Copies both service lists unchanged into a PayeeServicesEntity for the billing layer.
 */
@file:JvmName("PayeeServicesDataKt")

package com.belrano.data.models.payee

import billing.PayeeServicesEntity

fun PayeeServicesData.toPayeeServices() = PayeeServicesEntity(
    businessServices = businessServices,
    manualServices = manualServices,
)
