/*
 * Holds the four strings used to request an unauthenticated token, supplying
 * AuthorizationTokensRequest's properties by overriding them.
 */
package com.salesforce.android.smi.network.internal.dto.request.unauthenticated

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UnauthenticatedTokenRequest(
    override val orgId: String,
    override val developerName: String,
    override val deviceId: String,
    override val capabilitiesVersion: String,
) : AuthorizationTokensRequest
