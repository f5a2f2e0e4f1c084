/*
 * Converts Gson-parsed debit card eligibility data into domain entities, defaulting absent values.
 * toEligibilityModel maps each user through toEligibleUserModel, which maps each virtual and
 * physical eligibility entry through toEligibilityDetailModel, so one call converts the whole
 * nested response.
 */
@file:JvmName("DebitCardEligibilityDataKt")

package com.belrano.data.models.debitcard

import app.util.orZero
import app.util.toBooleanOrFalse
import debitcard.DebitCardEligibilityDetailEntity
import debitcard.DebitCardEligibilityEntity
import debitcard.DebitCardEligibleUserEntity
import debitcard.SensitiveDataType

internal fun DebitCardEligibilityDetailData.toEligibilityDetailModel() =
    DebitCardEligibilityDetailEntity(
        canIssue = canIssue.toBooleanOrFalse(),
        reason = reason.orEmpty()
    )

/**
 * canIssueCards is derived from canIssueCount, not read from a field: a null or 0 count gives
 * false, and 3 gives true. canAdminIssueCard, showSingleCardView and issuedCardCount are not
 * carried over.
 */
internal fun DebitCardEligibilityData.toEligibilityModel() =
    DebitCardEligibilityEntity(
        eligibleUsers = eligibleUsers?.map(DebitCardEligibleUserData::toEligibleUserModel)
            .orEmpty(),
        canIssueCards = canIssueCount.orZero > 0,
        cardsIssueLimit = accountLimitTotalDebitCards.orZero,
        canIssueCount = canIssueCount.orZero
    )

internal fun DebitCardEligibleUserData.toEligibleUserModel(): DebitCardEligibleUserEntity =
    DebitCardEligibleUserEntity(
        userFullName = userFullName.orEmpty(),
        userSlug = userSlug.orEmpty(),
        virtualCardsEligibility = virtualCardsEligibility?.mapValues {
            // Map keys are kept as they are; only the values are converted.
            it.value.toEligibilityDetailModel()
        }.orEmpty(),
        physicalCardsEligibility = physicalCardsEligibility?.mapValues {
            it.value.toEligibilityDetailModel()
        }.orEmpty(),
        missingInfo = mutableSetOf<SensitiveDataType>().apply {
            // Only an explicit false marks the data as missing, so a null flag adds nothing to the
            // set.
            if (hasSocialSecurityNumber == false) add(SensitiveDataType.SOCIAL_SECURITY_NUMBER)
            if (hasDateOfBirth == false) add(SensitiveDataType.DATE_OF_BIRTH)
            if (hasShippingAddress == false) add(SensitiveDataType.SHIPPING_ADDRESS)
            if (hasPhoneNumber == false) add(SensitiveDataType.PHONE_NUMBER)
        }.toSet()
    )
