// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

enum class FormType { DorveNo }
