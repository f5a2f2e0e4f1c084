/*
 * Maps OCR status models to domain values: a null status gives UNKNOWN, and SUCCESS and FAILED map
 * across.
 */
@file:JvmName("OcrStatusDataKt")

package com.belrano.data.models.bill

import app.bills2.OcrStatus
import app.bills2.OcrStatusEntity

fun OcrStatusData.toDomainStatus(): OcrStatusEntity {
    return OcrStatusEntity(status = this.status?.toDomainEnumStatus() ?: OcrStatus.UNKNOWN)
}

fun OcrStatusEnumData?.toDomainEnumStatus(): OcrStatus {
    return when (this) {
        OcrStatusEnumData.SUCCESS -> OcrStatus.SUCCESS
        OcrStatusEnumData.FAILED -> OcrStatus.FAILED
        else -> OcrStatus.PENDING
    }
}
