package app.device

import java.io.File

object DeviceChecks {
    private val suPaths = listOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/system/app/Superuser.apk",
    )

    fun isRooted(): Boolean = suPaths.any { File(it).exists() }
}
