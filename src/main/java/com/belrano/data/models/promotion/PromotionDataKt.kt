/*
 * Maps promotion data to PromotionEntity, where a null slug becomes "" and a null offer list
 * becomes empty, while the type goes through toPromotionType.
 */
@file:JvmName("PromotionDataKt")

package com.belrano.data.models.promotion

import entity.PromotionEntity
import entity.PromotionType

/**
 * Null falls through to PromotionType.Unknown.
 */
internal fun PromotionTypeData?.toPromotionType() = when (this) {
    PromotionTypeData.CreditCashback -> PromotionType.CreditCashback
    PromotionTypeData.CreditPreApproval -> PromotionType.CreditPreApproval
    else -> PromotionType.Unknown
}

internal fun PromotionData.toPromotion() = PromotionEntity(
    this.slug.orEmpty(),
    this.promotionType.toPromotionType(),
    this.offerList.orEmpty()
)
