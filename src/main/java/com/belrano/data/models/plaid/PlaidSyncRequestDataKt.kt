/*
 * Builds the JSON request from a sync entity from top to bottom: the entity becomes the request,
 * its metadata becomes the data model, and then the institution and each account are converted.
 */
@file:JvmName("PlaidSyncRequestDataKt")

package com.belrano.data.models.plaid

import plaid.PlaidAccount
import plaid.PlaidInstitution
import plaid.PlaidMetadata
import plaid.PlaidSyncEntity

fun PlaidSyncEntity.toPlaidSyncRequest() = PlaidSyncRequestData(publicToken, metadata.toPlaidMetadata())

/**
 * Accounts keep their order, and an empty list maps to an empty list.
 */
fun PlaidMetadata.toPlaidMetadata() =
    PlaidMetadataData(linkSessionId, institution.toPlaidInstitution(), accounts.map { it.toPlaidAccount() })

fun PlaidInstitution.toPlaidInstitution() = PlaidInstitutionData(institutionName, institutionId)

fun PlaidAccount.toPlaidAccount() = PlaidAccountData(id, mask, name, subtype, type)
