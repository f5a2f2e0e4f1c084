package image.transition

import i3.e_2
import k3.a_2
import q3.f_2
import q3.j_2
import q3.r_2
import image.transition.c_2
import image.transition.d_2

/**
 * A transition from the target's current drawable to the drawable of a result.
 *
 * @param target   The target to apply the transition to.
 * @param result   The result that is being transitioned to.
 * @param durationMillis The duration of the transition in milliseconds.
 * @param reuseDrawable Passed on to the drawable that runs the transition.
 */
internal class FadeTransition(
    private val target: d_2,
    private val result: j_2,
    val durationMillis: Int,
    val reuseDrawable: Boolean,
) : c_2 {
  init {
    // A zero or negative duration throws IllegalArgumentException at construction.
    require(durationMillis > 0) { "durationMillis must be > 0." }
  }

  override fun a() {
    // The fifth argument is true unless result is an r_2 whose d() returns true.
    val params = a_2(
        target.f(),
        result.a(),
        result.b().J(),
        durationMillis,
        result !is r_2 || !result.d(),
        reuseDrawable,
    )
    // Results that are neither r_2 nor f_2 apply nothing.
    when (result) {
      is r_2 -> target.a(params)
      is f_2 -> target.e(params)
    }
  }

  /** A factory that creates a [FadeTransition]. */
  internal class Factory(
      private val durationMillis: Int = 100,
      private val reuseDrawable: Boolean = false,
  ) : c_2.a_2 {

    init {
      require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun a(target: d_2, result: j_2): c_2 {
      // Skip the transition if it isn't a successful request.
      // Skip the transition if the result came from the memory cache.
      if (result !is r_2) {
        return c_2.a_2.b.a(target, result)
      }

      val d=result.c()

      if (d == e_2.MEMORY_CACHE) {
        return c_2.a_2.b.a(target, result)
      }

      // Return the transition.
      return FadeTransition(target, result, durationMillis, reuseDrawable)

    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Factory) return false
      return durationMillis == other.durationMillis && reuseDrawable==other.reuseDrawable
    }

    /**
     * Uses the same two fields as equals; the defaults (100, false) hash to 3100 + 1237 = 4337.
     */
    override fun hashCode(): Int = durationMillis * 31 + reuseDrawable.hashCode()
  }
}
