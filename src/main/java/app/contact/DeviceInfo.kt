/*
 * Supplies device and platform details through the ContactInfo getters. Build constants are read
 * once at construction, and the language comes from the first locale of the given configuration.
 */
package app.contact

import android.content.res.Configuration
import android.os.Build

class DeviceInfo(
    private val configuration: Configuration
) : ContactInfo {

    private val deviceName = Build.DEVICE
    private val model = Build.MODEL
    private val sdkVersion = Build.VERSION.SDK_INT
    private val osVersion = Build.VERSION.RELEASE
    private val platformName = "Android"
    /**
     * Getters return device values whatever their contact-style names. For example, getEmail
     * yields the OS release string.
     */
    override fun getName(): String = model

    override fun getEmail(): String = osVersion

    override fun getPhoneCount(): Int = sdkVersion

    override fun getAddress(): String = platformName

    override fun getCity(): String = configuration.locales[0].language

    override fun getPostalCode(): String = deviceName
}
