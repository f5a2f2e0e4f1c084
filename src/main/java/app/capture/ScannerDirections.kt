/*
 * Builds the navigation actions that leave the scanner screen: a help action carrying a helpMode
 * integer, and an argument-free scanner action. The private constructor leaves the companion
 * factories as the only way to get an action. Both factories return the p_2 type, so callers never
 * handle ActionToHelp directly.
 */
package app.capture

import android.os.Bundle
import nav.FragmentIds
import t2.a_2
import t2.p_2

abstract class ScannerDirections private constructor() {
    private class ActionToHelp(val helpMode: Int) : p_2 {
        private val destinationId: Int = FragmentIds.helpAction

        override fun a(): Int = destinationId

        /**
         * Packs helpMode under the key "helpMode"; for example, mode 2 yields a Bundle holding
         * helpMode=2.
         */
        override fun i(): Bundle {
            val result = Bundle()
            result.putInt("helpMode", this.helpMode)
            return result
        }

        /**
         * Equality, like hashCode, rests on helpMode alone, so two help actions with the same mode
         * compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other?.javaClass != ActionToHelp::class.java) {
                return false
            }

            other as ActionToHelp
            if (this.helpMode != other.helpMode) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return this.helpMode.hashCode()
        }

        override fun toString(): String {
            return "ActionScannerFragmentToHelpFragment(helpMode=" + this.helpMode + ")"
        }
    }

    companion object {
        fun actionToHelp(helpMode: Int): p_2 {
            return ActionToHelp(helpMode)
        }

        fun actionToScanner(): p_2 {
            return a_2(FragmentIds.scannerAction)
        }
    }
}
