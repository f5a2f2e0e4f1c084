/*
 * Converts a refresh response by running both field lists through toDynamicFieldData, keeping
 * their order.
 */
package com.belrano.data.models.international

import app.entity.PayeeFieldsRefreshEntity

fun PayeeFieldsRefreshData.toPayeeFieldsRefreshModel() = PayeeFieldsRefreshEntity(
    currencyFields = currencyFields.map { it.toDynamicFieldData() },
    staticFields = staticFields.map { it.toDynamicFieldData() }
)
