/*
 * Iterates a persistent vector held as a trie plus a tail array: it hands positions inside the
 * trie to a trie iterator and reads the rest from tail.
 */
package collections.persistent;

import kotlin.ranges.RangesKt;

public final class PersistentVectorIterator extends BillLocalSource {
    private final Object[] tail;
    private final TrieIterator trieIterator;

    public PersistentVectorIterator(Object[] root, Object[] tail, int index, int size, int height) {
        super(index, size);
        this.tail = tail;
        // tailOffset rounds size−1 down to a multiple of 32, so size 70 gives 64 for the trie part
        // and leaves 6 for the tail.
        int tailOffset = PersistentVectors.tailOffset(size);
        this.trieIterator = new TrieIterator(root, RangesKt.i(index, tailOffset), tailOffset, height);
    }

    @Override // java.util.ListIterator
    public Object next() {
        checkHasNext();
        if (this.trieIterator.hasNext()) {
            setIndex(getIndex() + 1);
            return this.trieIterator.next();
        }
        Object[] tail = this.tail;
        int index = getIndex();
        setIndex(getIndex() + 1);
        // The tail slot is index minus the trie size; with a trie size of 64, index 66 reads
        // tail[2].
        return tail[index - this.trieIterator.getSize()];
    }

    @Override // java.util.ListIterator
    public Object previous() {
        checkHasPrevious();
        // The test is strictly greater: at index 64 with a trie size of 64, the previous element
        // is the trie's last.
        if (getIndex() > this.trieIterator.getSize()) {
            Object[] tail = this.tail;
            setIndex(getIndex() - 1);
            return tail[getIndex() - this.trieIterator.getSize()];
        }
        setIndex(getIndex() - 1);
        return this.trieIterator.previous();
    }
}
