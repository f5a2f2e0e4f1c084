/*
 * List iterator over a one-element list: the size is 1, so the index moves only between 0 and 1.
 * next and previous both return the same value after the base class bounds checks.
 */
package collections.persistent;

public final class SingleValueIterator extends BillLocalSource {
    private final Object value;

    public SingleValueIterator(Object value, int index) {
        super(index, 1);
        this.value = value;
    }

    @Override // java.util.ListIterator
    public Object next() {
        checkHasNext();
        setIndex(getIndex() + 1);
        return this.value;
    }

    @Override // java.util.ListIterator
    public Object previous() {
        checkHasPrevious();
        setIndex(getIndex() - 1);
        return this.value;
    }
}
