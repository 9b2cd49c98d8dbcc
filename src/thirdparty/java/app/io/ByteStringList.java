/*
 * List view over an array of TableObservableQuery items, with a parallel int array kept alongside.
 */
package app.io;

import app.collections.BaseList;

import java.util.RandomAccess;

public final class ByteStringList extends BaseList implements RandomAccess {
    public final TableObservableQuery[] segments;
    public final int[] segmentOffsets;

    public ByteStringList(TableObservableQuery[] segments, int[] segmentOffsets) {
        super(0);
        this.segments = segments;
        this.segmentOffsets = segmentOffsets;
    }

    @Override
    public final int getSize() {
        // Size is the array length, so get accepts indexes from 0 to length minus one and throws
        // ArrayIndexOutOfBoundsException outside that range.
        return this.segments.length;
    }

    @Override
    public final boolean contains(Object element) {
        // Non-TableObservableQuery arguments, null included, short-circuit to false here and to -1
        // in indexOf and lastIndexOf; other elements go to BaseList's search.
        return element instanceof TableObservableQuery ?
                super.contains((TableObservableQuery)element) : false;
    }

    @Override
    public final Object get(int index) {
        return (Object)this.segments[index];
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof TableObservableQuery ?
                super.indexOf((TableObservableQuery)element) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof TableObservableQuery ?
                super.lastIndexOf((TableObservableQuery)element) : -1;
    }
}
