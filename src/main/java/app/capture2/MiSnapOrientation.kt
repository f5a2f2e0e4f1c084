package app.capture2

import android.content.res.Configuration

/**
 * The device orientation a check was captured in, as the MIBI data records it.
 */
object MiSnapOrientation {
    class OrientationData(private val orientation: String, private val uxpEvent: String) {
        fun getOrientation(): String = orientation

        fun getUxpEvent(): String = uxpEvent
    }

    fun from(orientation: Int): OrientationData =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) OrientationData("Landscape", "LO")
        else OrientationData("Portrait", "PO")
}
