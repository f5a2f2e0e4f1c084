package compat

import android.os.Build

object SdkCompat {
    /** Runs [current] on Android [minSdk] and newer, [legacy] on older releases. */
    inline fun <T> save(minSdk: Int, current: () -> T, legacy: () -> T): T =
        if (Build.VERSION.SDK_INT >= minSdk) current() else legacy()
}
