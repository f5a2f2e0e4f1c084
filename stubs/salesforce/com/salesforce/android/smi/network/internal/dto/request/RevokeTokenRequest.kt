// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.internal.dto.request

class RevokeTokenRequest
