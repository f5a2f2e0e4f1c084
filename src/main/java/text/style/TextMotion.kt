package text.style

/**
 * TextMotion describes recommended text motion behavior for the text.
 *
 * There are two values for the text motion: [Static] or [Animated].
 */
class TextMotion private constructor(val value: Int, val animated: Boolean) {
  companion object {
    /**
     * Text motion for text that is not animated.
     */
    val Static = TextMotion(Kind.valueTwo, false)

    /**
     * Text motion for animated text.
     */
    val Animated = TextMotion(Kind.valueOne, true)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TextMotion) return false

    // Both value and animated must match, so equality never depends on identity.
    if (!Kind.sameValue(value, other.value)) return false
    if (animated != other.animated) return false

    return true
  }

  override fun hashCode(): Int {
    var result = Kind.hashOf(value)
    result = 31 * result + animated.hashCode()
    return result
  }

  /**
   * when matches with equals, so any instance equal to Static or Animated prints that name.
   */
  override fun toString(): String =
    when (this) {
      Static -> "TextMotion.Static"
      Animated -> "TextMotion.Animated"
      else -> "Invalid"
    }

  abstract class Kind {
    companion object {
      /**
       * create returns its argument unchanged, so these are plain ints 1, 2 and 3; Static holds 2
       * and Animated 1.
       */
      val valueOne = create(1)
      val valueTwo = create(2)
      val valueThree = create(3)

      // Creates a kind from its raw value.
      private fun create(value: Int): Int {
        return value
      }

      // Helpers for comparing and hashing raw kind values.
      fun sameValue(a: Int, b: Int) = a == b

      fun hashOf(value: Int) = value.hashCode()
    }
  }
}
