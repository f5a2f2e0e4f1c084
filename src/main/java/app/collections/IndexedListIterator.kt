package app.collections

import java.util.ConcurrentModificationException

/**
 * Implementation of the [MutableListIterator] which iterates over indexed-element lists.
 */
internal class IndexedListIterator<E>(private val list: ModCountList<E>, index: Int) : MutableListIterator<E> {
	
	/**
	 * Index of the element just before the gap: starting at index 2 gives cursor 1, so nextIndex()
	 * is 2 and previousIndex() is 1.
	 */
	private var cursor = index - 1
	// index of the element returned by the last next or previous call, -1 if none
	private var lastReturned = -1
	/**
	 * Snapshot of list.modCount; a change made other than through this iterator makes the next
	 * checked call throw.
	 */
	private var expectedModCount: Int = list.modCount
	
	private fun checkForComodification() {
		if (list.modCount != expectedModCount)
			throw ConcurrentModificationException()
	}
	
	override fun add(element: E) {
		checkForComodification()
		list.add(cursor+1, element)
		lastReturned = -1                   // structural changes invalidate the last returned index
		// Stepping past the inserted element keeps next() returning the element that followed the
		// gap.
		cursor++
		expectedModCount = list.modCount
	}
	
	override fun hasNext(): Boolean = cursor < list.size - 1
	
	override fun hasPrevious(): Boolean = cursor >= 0
	
	override fun next(): E {
		checkForComodification()
		
		val nextIndex = cursor + 1
		lastReturned = nextIndex
		ListChecks.checkElementIndex(nextIndex, list.size)
		val element = list[nextIndex]
		
		// update mutable state
		cursor = nextIndex
		
		return element
	}
	
	override fun nextIndex(): Int = cursor + 1
	
	override fun previous(): E {
		checkForComodification()

		ListChecks.checkElementIndex(cursor, list.size)
		
		lastReturned = cursor
		val element = list[cursor]
		cursor--          // move cursor
		
		return element
	}
	
	override fun previousIndex(): Int = cursor
	
	override fun remove() {
		checkForComodification()
		
		if (lastReturned < 0)   // no element has been returned since the last structural change
			ListChecks.throwIllegalState()
		
		list.removeAt(lastReturned)
		if (lastReturned <= cursor)
			cursor--
		lastReturned = -1
		expectedModCount = list.modCount
	}
	
	override fun set(element: E) {
		checkForComodification()

		if (lastReturned < 0)   // no element has been returned since the last structural change
			ListChecks.throwIllegalState()
		
		list[lastReturned] = element
		expectedModCount = list.modCount
	}
}
