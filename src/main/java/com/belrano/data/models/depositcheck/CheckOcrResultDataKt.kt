/*
 * Turns the Gson OCR reply into the domain entity, so that the entity's request id and status are
 * never null.
 */
package com.belrano.data.models.depositcheck

import app.deposit4.CheckOcrResultEntity
import app.deposit4.OcrStatus

/**
 * A missing request id becomes an empty string, and a missing status is reported as Failed.
 */
fun CheckOcrResultData.toDomainModel(): CheckOcrResultEntity = CheckOcrResultEntity(
    requestId = requestId ?: "",
    status = status?.let { mapStatus(it) } ?: OcrStatus.Failed,
    errorMessage = errorMessage
)

private fun mapStatus(status: CheckOcrResultStatusData?): OcrStatus? = when (status) {
    CheckOcrResultStatusData.Processing -> OcrStatus.Processing
    CheckOcrResultStatusData.Success -> OcrStatus.Success
    CheckOcrResultStatusData.Failed -> OcrStatus.Failed
    null -> null
}
