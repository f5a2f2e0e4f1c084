/*
 * Converts an international payee between its entity form and InternationalPayeeData, in both
 * directions. Status maps one-to-one and keeps null. Payee type collapses to Individual or
 * Business. Entity-to-data keeps most nulls but defaults contactPhone, accountNumberAtBiller and
 * service to empty strings. Data-to-entity replaces every null string with "" and every null
 * Boolean with false. A round trip therefore turns a null slug into "" rather than restoring null.
 */
package com.belrano.data.models.international

import app.entity.InternationalPayeeEntity
import billing.PayeeType as PayeeEntityKind
import billing.PayeeStatus as PayeeEntityStatus

/**
 * Copies fields across directly. A null status stays null, while a null contactPhone,
 * accountNumberAtBiller or service becomes an empty string.
 */
@Suppress("CyclomaticComplexMethod")
fun InternationalPayeeEntity.toPayeeData(): InternationalPayeeData = InternationalPayeeData(
    slug = this.slug,
    name = this.name,
    status = when (this.status) {
        PayeeEntityStatus.Active -> InternationalPayeeStatusData.Active
        PayeeEntityStatus.Deleted -> InternationalPayeeStatusData.Deleted
        PayeeEntityStatus.Draft -> InternationalPayeeStatusData.Draft
        null -> null
    },
    payeeType = when (this.payeeType) {
        // Every value other than Individual falls to Business, so this direction never produces a
        // null payeeType.
        PayeeEntityKind.Individual -> InternationalPayeeType.Individual
        else -> InternationalPayeeType.Business
    },
    country = this.country,
    address = this.address,
    addressCity = this.addressCity,
    addressState = this.addressState,
    addressZip = this.addressZip,
    addressExtra = this.addressExtra,
    contactEmail = this.contactEmail,
    targetCountryCode = this.targetCountryCode,
    isEligibleToSendPayment = this.isEligibleToSendPayment,
    success = this.success,
    userTasksCreated = this.userTasksCreated,
    userTasksCompleted = this.userTasksCompleted,
    dynamicFields = this.dynamicFields,
    description = this.description,
    contactName = this.contactName,
    contactPhone = this.contactPhone ?: "",
    accountNumberAtBiller = this.accountNumberAtBiller ?: "",
    service = this.service ?: ""
)

/**
 * Builds the entity form, filling defaults for absent values. For example, an unset
 * isEligibleToSendPayment arrives as false, which cannot be told apart from an explicit false.
 */
@Suppress("CyclomaticComplexMethod")
fun InternationalPayeeData.toApiPayee(): InternationalPayeeEntity = InternationalPayeeEntity(
    slug = this.slug ?: "",
    name = this.name ?: "",
    payeeType = if (this.payeeType == InternationalPayeeType.Individual) {
        PayeeEntityKind.Individual
    } else {
        PayeeEntityKind.Business
    },
    contactEmail = this.contactEmail ?: "",
    country = this.country ?: "",
    address = this.address ?: "",
    addressCity = this.addressCity ?: "",
    addressState = this.addressState ?: "",
    addressZip = this.addressZip ?: "",
    addressExtra = this.addressExtra ?: "",
    dynamicFields = this.dynamicFields,
    status = when (this.status) {
        InternationalPayeeStatusData.Active -> PayeeEntityStatus.Active
        InternationalPayeeStatusData.Deleted -> PayeeEntityStatus.Deleted
        InternationalPayeeStatusData.Draft -> PayeeEntityStatus.Draft
        // Apart from dynamicFields, status is the only field this direction leaves null when
        // absent.
        null -> null
    },
    targetCountryCode = this.targetCountryCode ?: "",
    success = this.success ?: false,
    userTasksCreated = this.userTasksCreated ?: false,
    userTasksCompleted = this.userTasksCompleted ?: false,
    isEligibleToSendPayment = this.isEligibleToSendPayment ?: false,
    description = this.description ?: "",
    contactName = this.contactName ?: "",
    contactPhone = this.contactPhone ?: "",
    accountNumberAtBiller = this.accountNumberAtBiller ?: "",
    service = this.service ?: ""
)
