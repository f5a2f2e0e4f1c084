@file:JvmName("TermsDataKt")

package com.belrano.data.models.settings

import entity.FlexTermsEntity
import entity.TermsEntity

fun FlexTermsData.toFlexTermsModel() = FlexTermsEntity(
        isAgree = isAgree,
        date = date
)

/**
 * A missing flex block yields a TermsEntity with null flex.
 */
fun TermsData.toTermsModel() = TermsEntity(
        flex = flex?.toFlexTermsModel()
)
