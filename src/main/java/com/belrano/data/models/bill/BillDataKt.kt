/*
 * Converts the nullable Gson bill models into BillEntity and BillOcrEntity, putting defaults in
 * place of nulls so the domain side sees non-null values.
 */
@file:JvmName("BillDataKt")

package com.belrano.data.models.bill

import app.bills2.BillEntity
import app.bills2.BillOcrEntity
import java.time.LocalDate

/**
 * A missing due date becomes the date on which this runs, so converting the same data on different
 * days gives different dates. Amounts default to 0.0, and memo and OCR data stay null when absent.
 */
fun BillData.toDomainBill(): BillEntity {
    return BillEntity(
        slug = this.slug ?: "",
        payeeSlug = this.payeeSlug ?: "",
        payeeName = this.payeeName ?: "",
        billNumber = this.billNumber ?: "",
        billDueDate = this.billDueDate ?: LocalDate.now(),
        amount = this.amount ?: 0.0,
        billTargetCurrencyCode = this.billTargetCurrencyCode ?: "",
        invoiceFiles = this.invoiceFiles?.map { (fileId, fileData) -> fileData.toDomainFile(fileId) }
            ?: emptyList(),
        categoryName = this.qboCategoryName ?: "",
        categoryId = this.qboCategoryId ?: "",
        ocrEntity = this.ocrData?.toDomainOcrData(),
        memo = this.memo
    )
}

/**
 * Copies the OCR fields unchanged, nulls included, with no defaults.
 */
fun BillOcrData.toDomainOcrData(): BillOcrEntity {
    return BillOcrEntity(
        payeeSlug = payeeSlug,
        billNumber = billNumber,
        billDueDate = billDueDate,
        amount = amount
    )
}
