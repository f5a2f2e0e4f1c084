package text.style

import A1.v_2
import A1.w_2

/**
 * TextIndent describes the text indentation.
 *
 * @property firstLine first line of text indentation.
 * @property restLine text indentation for other lines besides the first line.
 */
class TextIndent(
    val firstLine: Long = w_2.f(0),
    val restLine: Long = w_2.f(0),
) {

  companion object {
    /**
     * TextIndent with zero indentation for [firstLine] and [restLine].
     */
    val zero = TextIndent()
  }

  /**
   * Both fields go through v_2 rather than ==, so equality follows v_2.e, and hashCode uses v_2.i
   * to match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TextIndent) return false

    if (!v_2.e(firstLine,other.firstLine)) return false
    if (!v_2.e(restLine,other.restLine)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = v_2.i(firstLine)
    // firstLine is multiplied by 31 before restLine is added, so swapping the two values usually
    // changes the hash.
    result = 31 * result + v_2.i(restLine)
    return result
  }

  override fun toString(): String {
    return "TextIndent(firstLine=${v_2.j(firstLine)}, restLine=${v_2.j(restLine)})"
  }
}
