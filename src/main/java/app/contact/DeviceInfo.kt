package app.contact

import android.content.res.Configuration
import android.os.Build

/**
 * Maps device data onto ContactInfo slots: model as name, OS release as email, SDK level as
 * phoneCount, Build.DEVICE as postalCode.
 */
class DeviceInfo(
    private val configuration: Configuration
) : ContactInfo {

    private val deviceName = Build.DEVICE
    private val model = Build.MODEL
    private val sdkVersion = Build.VERSION.SDK_INT
    private val osVersion = Build.VERSION.RELEASE
    private val platformName = "Android"
    override val name: String
        get() = model

    override val email: String
        get() = osVersion

    override val phoneCount: Int
        get() = sdkVersion

    override val address: String
        get() = platformName

    override val city: String
        get() = configuration.locales[0].language

    override val postalCode: String

        get() = deviceName
}
