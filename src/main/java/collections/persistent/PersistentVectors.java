package collections.persistent;

import immutable.PersistentList;

public abstract class PersistentVectors {
    public static final Object[] newLeaf(Object element) {
        // Leaf slots are fixed at 32, with the element in slot 0 and the rest null.
        Object[] objArr = new Object[32];
        objArr[0] = element;
        return objArr;
    }

    // Number of elements held in the trie; the remainder lives in the tail buffer.
    public static final int tailOffset(int size) {
        // For example, size 33 gives 32 in the trie and size 32 gives 0, so the tail holds all 32.
        return (size - 1) & (-32);
    }

    // Five-bit slot index of the given index at the given shift.
    public static final int sliceIndex(int index, int shift) {
        // For example, index 70 with shift 5 gives slot 2, and with shift 0 gives slot 6.
        return (index >> shift) & 31;
    }

    public static final PersistentList emptyNode() {
        return EmptyNodeHolder.EMPTY.get();
    }
}
