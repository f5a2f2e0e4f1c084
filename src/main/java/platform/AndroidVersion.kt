/*
 * Reads the device's API level from Build.VERSION.SDK_INT on each call.
 */
package platform

import android.os.Build

object AndroidVersion {
    fun sdkInt(): Int = Build.VERSION.SDK_INT
}
