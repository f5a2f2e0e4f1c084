/*
 * List iterator over an array whose cursor sits between elements; the base class keeps the index
 * and the bounds.
 */
package collections.persistent;

import java.util.NoSuchElementException;

public final class ArrayIterator extends BillLocalSource {
    private final Object[] array;

    public ArrayIterator(Object[] array, int index, int size) {
        super(index, size);
        this.array = array;
    }

    /**
     * next reads at the cursor and then advances, while previous steps back and then reads. So
     * with index 2, next returns array[2] and moves to 3, and a following previous returns
     * array[2] again.
     */
    @Override // java.util.ListIterator
    public Object next() {
        if (hasNext()) {
            Object[] array = this.array;
            int index = getIndex();
            setIndex(getIndex() + 1);
            return array[index];
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.ListIterator
    public Object previous() {
        if (hasPrevious()) {
            Object[] array = this.array;
            setIndex(getIndex() - 1);
            return array[getIndex()];
        }
        throw new NoSuchElementException();
    }
}
