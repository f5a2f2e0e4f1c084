// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.prechat

enum class PreChatFieldType { Email, Text, Number, Phone, Checkbox, ChoiceList }
