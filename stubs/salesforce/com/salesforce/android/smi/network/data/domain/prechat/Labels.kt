// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.prechat

data class Labels(val display: String)
