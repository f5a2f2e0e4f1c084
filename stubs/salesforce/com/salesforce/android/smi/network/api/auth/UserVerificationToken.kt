// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.api.auth

class UserVerificationToken(val type: UserVerificationType, val token: String) {
    enum class UserVerificationType { JWT }
}
