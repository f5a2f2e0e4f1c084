package app.velocity

import androidx.compose.ui.util.packFloats
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2

/**
 * A two dimensional velocity vector, with pixels/second precision.
 *
 * Holds the velocity as 2 packed floats in a single Long.
 */
@kotlin.jvm.JvmInline
value class Velocity(private val packedValue: Long) {
    /**
     * The pixels per second rate of change of the x (horizontal) position from an origin point.
     */
    val x: Float get() = unpackFloat1(packedValue)
    /**
     * The pixels per second rate of change of the y (vertical) position from an origin point.
     */
    val y: Float get() = unpackFloat2(packedValue)

    /**
     * Returns a copy of this velocity with [x] and/or [y] replaced.
     */
    fun copy(x: Float = this.x, y: Float = this.y): Velocity = Velocity(packFloats(x, y))

    /**
     * Combines two velocities by summing their [x] and [y] dimensions, respectively.
     */
    operator fun plus(other: Velocity): Velocity =
        Velocity(
            packFloats(
                this.x + other.x,
                this.y + other.y
            )
        )

    /**
     * Subtracts two velocities by subtracting their [x] and [y] dimensions, respectively.
     */
    operator fun minus(other: Velocity): Velocity =
        Velocity(
            packFloats(
                this.x - other.x,
                this.y - other.y
            )
        )

    /**
     * Provides the scalar product of `this` velocity with the [scale].
     */
    operator fun times(scale: Float): Velocity = Velocity(packFloats(x * scale, y * scale))

    /**
     * Prints both components with the unit, e.g. x = 1.5 and y = -2 gives "(1.5, -2.0) px/sec".
     */
    override fun toString(): String = "($x, $y) px/sec"

    /**
     * Zero is built from the raw packed Long 0L. Both halves are the bit pattern of +0.0f, so x
     * and y read back as 0.0.
     */
    companion object {
        /** A zero velocity. */
        val Zero: Velocity = Velocity(0L)
    }
}
