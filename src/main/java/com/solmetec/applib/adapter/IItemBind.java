package com.solmetec.applib.adapter;

/**
 * Fills one list row (the ItemView) from its item.
 */
public interface IItemBind<T> {
    void bind(ItemView holder, T data, int position, int itemCount);
}
