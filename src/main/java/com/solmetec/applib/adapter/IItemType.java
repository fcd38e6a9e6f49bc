package com.solmetec.applib.adapter;

/**
 * The row type of an item: 1 for the first layout given to the Builder, 2 for the second...
 */
public interface IItemType<T> {
    int type(T data, int position);
}
