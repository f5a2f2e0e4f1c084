// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.core

import android.os.Parcel
import java.net.URL

class CoreConfiguration(
    override val serviceAPI: URL,
    override val organizationId: String,
    override val developerName: String,
    override val isLoggingEnabled: Boolean = false,
    override val headers: Map<*, *> = emptyMap<String, String>(),
) : Configuration {
    constructor(url: String, organizationId: String, developerName: String, isLoggingEnabled: Boolean) :
        this(URL(url), organizationId, developerName, isLoggingEnabled)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serviceAPI.toString())
        dest.writeString(organizationId)
        dest.writeString(developerName)
        dest.writeInt(if (isLoggingEnabled) 1 else 0)
    }
}
