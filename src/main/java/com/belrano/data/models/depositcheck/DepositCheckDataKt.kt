/*
 * Builds the deposit payload from the domain entity, then turns its text fields into request
 * bodies keyed by the same names as the SerializedName annotations.
 */
package com.belrano.data.models.depositcheck

import app.deposit4.DepositCheckEntity
import app.upload2.textBodyFromLong
import app.upload2.textBodyFromString

/**
 * Each boolean scan flag becomes "auto" when true and "manual" when false; platform and device OS
 * come from the caller, not the entity.
 */
fun DepositCheckEntity.toDepositCheckData(platform: String, deviceOs: String): DepositCheckData =
    DepositCheckData(
        requestId = requestId,
        amountInCents = amountInCents,
        front = front,
        rear = rear,
        account = account,
        frontCaptureMode = if (isFrontScanAutoMode) "auto" else "manual",
        backCaptureMode = if (isBackScanAutoMode) "auto" else "manual",
        platform = platform,
        deviceOs = deviceOs
    )

/**
 * Amount goes through textBodyFromLong, and the other values through textBodyFromString.
 */
fun DepositCheckData.toFieldMap() = mapOf(
    "request_id" to requestId.textBodyFromString(),
    "amount_in_cents" to textBodyFromLong(amountInCents),
    "account" to account.textBodyFromString(),
    "front_check_mode" to frontCaptureMode.textBodyFromString(),
    "back_check_mode" to backCaptureMode.textBodyFromString(),
    "platform" to platform.textBodyFromString(),
    "device_os" to deviceOs.textBodyFromString()
)
