/*
 * Maps font sizes between sp and dp through two paired lookup tables, interpolating linearly
 * between neighbouring entries. Both directions share interpolateSegment and only swap which array
 * is searched and which is read, so each array must be sorted ascending for the binary search.
 * Negative input is handled through its absolute value, and values past the last entry are
 * extrapolated by that entry's ratio.
 */
package fontscale

import kotlin.math.abs
import kotlin.math.sign

internal class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : SpConverter {

    init {
        // Equal, nonempty lengths let one index address a matching pair in both arrays.
        if (fromSpValues.size != toDpValues.size || fromSpValues.size == 0) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    override fun convertDpToSp(dp: Float): Float {
        return interpolateSegment(
            f = dp,
            toDpValues,
            fromSpValues
        )
    }

    override fun convertSpToDp(sp: Float): Float {
        return interpolateSegment(
            f = sp,
            fromSpValues,
            toDpValues
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false

        return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        return fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, " +
                "toDpValues=${toDpValues.contentToString()}}"
    }

    companion object {
        private fun interpolateSegment(f: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            val abs = abs(f)
            val sign = sign(f)
            val indexOfFirstLargerOrEqual = java.util.Arrays.binarySearch(fromValues, abs)
            val returnValue = if (indexOfFirstLargerOrEqual >= 0) {
                // exact match, safe to return
                toValues[indexOfFirstLargerOrEqual]
            } else {
                // binarySearch returns -(insertionPoint)-1, so this is insertionPoint-1, the last
                // entry below abs; with sp values [8,10,20], 15 gives -3 and lowIndex 1,
                // bracketing it by 10 and 20.
                val lowIndex = -indexOfFirstLargerOrEqual - 1 - 1
                if (lowIndex >= fromValues.size - 1) {
                    // Extrapolate along the line through the origin and the last point
                    val highX = fromValues[fromValues.size - 1]
                    val highY = toValues[fromValues.size - 1]
                    if (highX == 0f) {
                        return 0f
                    }
                    // This returns before the final sign multiply, which works because f still
                    // carries its sign; with sp [8,10,20] and dp [12,15,30], 40 gives
                    // 40*(30/20)=60 and -40 gives -60.
                    return f * (highY / highX)
                } else if (lowIndex == -1) {
                    // Interpolate between the origin and the first point
                    val lowX = 0f
                    val lowY = 0f
                    val highX = fromValues[0]
                    val highY = toValues[0]

                    InterpolationMath.mapRange(lowY, highY, lowX, highX, abs)
                } else {
                    InterpolationMath.mapRange(
                        toValues[lowIndex],
                        toValues[lowIndex + 1],
                        fromValues[lowIndex],
                        fromValues[lowIndex + 1],
                        abs
                    )
                }
            }
            // sign(0) is 0, so zero input yields zero on this path, e.g. 0 falls in the origin
            // segment and is multiplied by 0.
            return sign * returnValue
        }
    }
}
