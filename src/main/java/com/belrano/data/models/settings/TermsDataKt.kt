/*
 * Converts terms data to a TermsEntity, converting flex only when present.
 */
@file:JvmName("TermsDataKt")

package com.belrano.data.models.settings

import app.util.orZero

import entity.FlexTermsEntity
import entity.TermsEntity

/**
 * financing passes through orZero; the other fields copy unchanged.
 */
fun FlexTermsData.toFlexTermsModel() = FlexTermsEntity(
        isAgree = isAgree,
        date = date,
        financing = financing.orZero,
        balance = balance
)

fun TermsData.toTermsModel() = TermsEntity(
        flex = flex?.toFlexTermsModel()
)
