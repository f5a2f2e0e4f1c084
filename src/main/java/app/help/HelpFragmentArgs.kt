/*
 * Holds the required helpMode navigation argument and rebuilds it from a Bundle.
 */
package app.help

import android.os.Bundle
import androidx.navigation.NavArgs

data class HelpFragmentArgs(
    val helpMode: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HelpFragmentArgs {
            // Reads the bundle with this class's loader.
            bundle.classLoader = HelpFragmentArgs::class.java.classLoader
            val __helpMode : Int
            // The key is checked first because getInt would return 0 for a missing key. An absent
            // key throws instead.
            if (bundle.containsKey("helpMode")) {
                __helpMode = bundle.getInt("helpMode")
            } else {
                throw IllegalArgumentException("Required argument \"helpMode\" is missing and does not have an android:defaultValue")
            }
            return HelpFragmentArgs(__helpMode)
        }

    }
}
