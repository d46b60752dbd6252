/*
 * Wraps a list as a FrozenList of ListEntry values and provides a shared EMPTY instance.
 */
package veldavo;

import mediautil.MediaUtil;

import lists.ArrayFrozenList;
import lists.FrozenList;

import java.util.List;

public final class ListHolder {

    public static final ListHolder EMPTY;

    public final FrozenList<ListEntry> entries;

    static {
        FrozenList.Cursor cursor = FrozenList.EMPTY_CURSOR;
        EMPTY = new ListHolder(ArrayFrozenList.EMPTY);
        MediaUtil.toKey(0);
        MediaUtil.toKey(1);
    }

    /**
     * The list parameter is raw-typed, so element types are not checked at compile time before
     * FrozenList.copyOf receives it.
     */
    public ListHolder(List list) {
        this.entries = FrozenList.copyOf(list);
    }
}
