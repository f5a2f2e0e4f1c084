/*
 * Int-backed orientation whose internal constructor leaves First, Second and Third (0, 1, 2) as
 * the only public values.
 */
package motion

@JvmInline
public value class Orientation internal constructor(internal val value: Int) {
    public companion object {
        public val First: Orientation = Orientation(0)

        public val Second: Orientation = Orientation(1)

        public val Third: Orientation = Orientation(2)
    }
}
