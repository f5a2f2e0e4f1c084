/*
 * Helpers that throw on a bad index or state.
 */
package app.collections

internal object ListChecks {

	fun checkElementIndex(index: Int, size: Int) {
		// The valid range is 0 until size; size 0 rejects every index.
		if (index < 0 || index >= size)
			throw IndexOutOfBoundsException("index: $index, size: $size")
	}

	fun throwIllegalState(): Nothing = throw IllegalStateException()
}
