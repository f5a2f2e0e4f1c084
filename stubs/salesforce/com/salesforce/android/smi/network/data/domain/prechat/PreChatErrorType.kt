// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.prechat

enum class PreChatErrorType { EmailFormat, NumberFormat, PhoneFormat, RequiredField, MaxLength, RequiresTermsAccepted, None }
