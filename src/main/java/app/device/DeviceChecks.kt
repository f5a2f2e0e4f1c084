/*
 * The device counts as rooted if one of four su or Superuser paths exists. It counts as an
 * emulator if the build fingerprint, hardware or product matches a known emulator marker.
 */
package app.device

import android.os.Build
import java.io.File

object DeviceChecks {
    private val suPaths = listOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/system/app/Superuser.apk",
    )

    fun isRooted(): Boolean = suPaths.any { File(it).exists() }

    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
            Build.PRODUCT.contains("sdk")
}
