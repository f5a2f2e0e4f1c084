/*
 * Reads the system animator, transition and window animation scales and reports the outcome to
 * analytics. A DISABLED event is sent when any scale is zero, and an UNKNOWN event when the
 * animator scale could not be read. Any exception is logged as a warning and reported as a FAILED
 * event.
 */
package app.core.common

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings
import app.analytics7.AnalyticsReporter
import app.logging.warningBanner

class SystemAnimationChecker(
    private val contentResolver: ContentResolver,
    private val analyticsReporter: AnalyticsReporter
) {

    companion object {
        private const val SYSTEM_SCALE_VALUE_DISABLE = 0.0f
        private const val SYSTEM_SCALE_VALUE_UNKNOWN = -99.0f
    }

    fun checkAnimationSettings() {
        try {
            // Before Android R the animator scale is read through Settings.System, and from R on
            // through Settings.Global; both calls return SYSTEM_SCALE_VALUE_UNKNOWN when the
            // setting is absent.
            val animatorScale = if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                Settings.System.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, SYSTEM_SCALE_VALUE_UNKNOWN)
            } else {
                Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, SYSTEM_SCALE_VALUE_UNKNOWN)
            }

            // These reads pass no default, so a missing setting throws
            // Settings.SettingNotFoundException, which the catch below turns into a FAILED report.
            val transitionScale = Settings.Global.getFloat(contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE)
            val windowScale = Settings.Global.getFloat(contentResolver, Settings.Global.WINDOW_ANIMATION_SCALE)

            // Disabled takes priority over unknown: if the animator scale is unknown but the
            // window scale is 0.0, only the DISABLED event with all three values is sent. When
            // every scale is readable and nonzero, nothing is reported.
            if (animatorScale == SYSTEM_SCALE_VALUE_DISABLE || transitionScale == SYSTEM_SCALE_VALUE_DISABLE || windowScale == SYSTEM_SCALE_VALUE_DISABLE) {
                analyticsReporter.reportStatus(
                    eventTitle = "system_animations_state DISABLED",
                    description = "system_animations_state DISABLED",
                    additionalParams = mapOf(
                        "ANIMATOR_DURATION_SCALE" to animatorScale,
                        "TRANSITION_ANIMATION_SCALE" to transitionScale,
                        "WINDOW_ANIMATION_SCALE" to windowScale
                    ),

                    )
            } else if (animatorScale == SYSTEM_SCALE_VALUE_UNKNOWN) {
                analyticsReporter.reportStatus(
                    eventTitle = "system_animations_state UNKNOWN",
                    description = "system_animations_state UNKNOWN",
                )
            }
        } catch (e: Exception) {
            warningBanner("Failed load DisableAnimation from system: ${e.message}")
            analyticsReporter.reportStatus(
                eventTitle = "system_animations_state FAILED",
                description = "system_animations_state FAILED",
                additionalParams = mapOf(
                    "Error" to "Failed to Check System Animation: ${e.message}"
                )
            )
        }
    }
}
