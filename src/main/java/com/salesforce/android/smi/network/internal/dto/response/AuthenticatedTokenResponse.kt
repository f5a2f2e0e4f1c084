package com.salesforce.android.smi.network.internal.dto.response

import com.squareup.moshi.JsonClass

/**
 * Authenticated response gathered from the network.
 * @property accessToken The access token.
 * @property lastEventId The last event id returned.
 */
@JsonClass(generateAdapter = true)
data class AuthenticatedTokenResponse(override val accessToken: String, override val lastEventId: String) : AuthorizationTokenResponse
