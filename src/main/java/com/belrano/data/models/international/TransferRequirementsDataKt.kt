/*
 * Converts requirements so that a null isComplete becomes false, a null list becomes empty, and
 * errors pass unchanged into fields.
 */
package com.belrano.data.models.international

import app.entity.PayeeRequirements

fun TransferRequirementsData.toTransferRequirementsModel() = PayeeRequirements(
    enabled = isComplete ?: false,
    requirements = requirements?.map { it.toDynamicFieldData() }.orEmpty(),
    fields = errors
)
