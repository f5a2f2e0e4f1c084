/*
 * Builds an InvoiceFileEntity with the id the caller supplies, using empty strings for a null name
 * or type.
 */
@file:JvmName("InvoiceFileDataKt")

package com.belrano.data.models.bill

import app.bills2.InvoiceFileEntity

fun InvoiceFileData.toDomainFile(id: String): InvoiceFileEntity {
    return InvoiceFileEntity(
        id = id,
        fileName = this.fileName ?: "",
        fileType = this.fileType ?: ""
    )
}
