package app.collections

/**
 * A mutable list that counts its structural changes, so that its iterators can detect a change made
 * other than through them.
 */
internal interface ModCountList<E> : MutableList<E> {
	val modCount: Int
}
