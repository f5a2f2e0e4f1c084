/*
 * Holds the two device-registration request bodies as subclasses of a sealed base that carries the
 * push service provider. Both subclasses default that provider to the shared constant.
 */
package com.salesforce.android.smi.network.internal.dto.request

import com.squareup.moshi.JsonClass

sealed class RegisterDeviceRequest(val pushServiceProvider: String) {

    @JsonClass(generateAdapter = true)
    class RegisterCapabilitiesRequest(pushServiceProvider: String = PUSH_SERVICE_PROVIDER) :
        RegisterDeviceRequest(pushServiceProvider)

    /**
     * Unlike the capabilities request, this one also needs a device token, which has no default.
     */
    @JsonClass(generateAdapter = true)
    class RegisterPushNotificationsRequest(
        val deviceToken: String,
        pushServiceProvider: String = PUSH_SERVICE_PROVIDER
    ) : RegisterDeviceRequest(pushServiceProvider)

    internal companion object {
        const val PUSH_SERVICE_PROVIDER = "FCM"
    }
}
