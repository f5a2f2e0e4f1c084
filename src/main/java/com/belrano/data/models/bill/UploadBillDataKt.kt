/*
 * Turns an upload response into UploadBill, using an empty slug when it is null.
 */
@file:JvmName("UploadBillDataKt")

package com.belrano.data.models.bill

import app.bills2.UploadBill

fun UploadBillData.toDomainUpload(): UploadBill {
    return UploadBill(fileSlug = this.fileSlug ?: "")
}
