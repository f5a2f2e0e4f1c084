/*
 * Converts plan data to a PlansEntity by passing its plan type through the tier mapping.
 */
@file:JvmName("PlansDataKt")

package com.belrano.data.models.promotion

import entity.CardTier
import entity.PlansEntity

/**
 * Each known plan type maps to the CardTier of the same name, and null yields Unknown.
 */
internal fun PlanTypeData?.toPlanType() = when (this) {
    PlanTypeData.Standard -> CardTier.Standard
    PlanTypeData.Plus -> CardTier.Plus
    PlanTypeData.Premier -> CardTier.Premier
    else -> CardTier.Unknown
}

internal fun PlansData.toPlans() = PlansEntity(
    this.planType.toPlanType()
)
