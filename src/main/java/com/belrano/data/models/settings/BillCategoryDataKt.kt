/*
 * Builds a bill category entity from the data, using the caller's id.
 */
@file:JvmName("BillCategoryDataKt")

package com.belrano.data.models.settings

import entity.BillCategoryEntity

fun BillCategoryData.toBillCategoryModel(id: String) = BillCategoryEntity(
        id = id,
        name = name,
        isChecked = isChecked
)
