// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

sealed class NetworkError(val message: String?) {
    class ExpectationFailedError(message: String? = null) : NetworkError(message)
}
