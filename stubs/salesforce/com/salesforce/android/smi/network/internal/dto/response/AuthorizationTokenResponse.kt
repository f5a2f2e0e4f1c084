// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.internal.dto.response

interface AuthorizationTokenResponse {
    val accessToken: String
    val lastEventId: String
}
