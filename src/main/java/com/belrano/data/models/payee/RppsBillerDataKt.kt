/*
 * Converts biller records between RppsBillerEntity and RppsBillerData in both directions. Both
 * functions copy all twenty properties by name, with no conversion or defaulting, so nulls pass
 * through as nulls.
 */
@file:JvmName("RppsBillerDataKt")

package com.belrano.data.models.payee

import billing.RppsBillerEntity

/**
 * Entity to data model. Because every RppsBillerData parameter has a default, a property left out
 * of this argument list would quietly stay null. Keep the list in step with toRppsBiller.
 */
fun RppsBillerEntity.toRppsBillerData() = RppsBillerData(
    acceptsGuaranteedPaymentsOnly = acceptsGuaranteedPaymentsOnly,
    acceptsPrenotes = acceptsPrenotes,
    activationDate = activationDate,
    additionalNotes = additionalNotes,
    billerAka = billerAka,
    billerClass = billerClass,
    billerRppsId = billerRppsId,
    billerRppsType = billerRppsType,
    created = created,
    createdByUserId = createdByUserId,
    effectiveDate = effectiveDate,
    id = id,
    isDeleted = isDeleted,
    name = name,
    previousName = previousName,
    riskEtlUpdated = riskEtlUpdated,
    rppsKey = rppsKey,
    supportsReversedTransactions = supportsReversedTransactions,
    updated = updated,
    updatedByUserId = updatedByUserId,
)

/**
 * Inverse of toRppsBillerData. Values are passed on exactly as held, including the unparsed date
 * strings.
 */
fun RppsBillerData.toRppsBiller() = RppsBillerEntity(
    acceptsGuaranteedPaymentsOnly = acceptsGuaranteedPaymentsOnly,
    acceptsPrenotes = acceptsPrenotes,
    activationDate = activationDate,
    additionalNotes = additionalNotes,
    billerAka = billerAka,
    billerClass = billerClass,
    billerRppsId = billerRppsId,
    billerRppsType = billerRppsType,
    created = created,
    createdByUserId = createdByUserId,
    effectiveDate = effectiveDate,
    id = id,
    isDeleted = isDeleted,
    name = name,
    previousName = previousName,
    riskEtlUpdated = riskEtlUpdated,
    rppsKey = rppsKey,
    supportsReversedTransactions = supportsReversedTransactions,
    updated = updated,
    updatedByUserId = updatedByUserId,
)
