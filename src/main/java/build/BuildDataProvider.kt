package build

import android.os.Build

/**
 * The device data the user agent reports: manufacturer, model and Android release.
 */
class BuildDataProvider {
    val phone: String
        get() = Build.MANUFACTURER

    val model: String
        get() = Build.MODEL

    val androidVersion: String
        get() = Build.VERSION.RELEASE
}
