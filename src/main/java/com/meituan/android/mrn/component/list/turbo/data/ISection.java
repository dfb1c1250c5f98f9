/*
 * Defines a section as a counted, index-addressable sequence of items.
 */
package com.meituan.android.mrn.component.list.turbo.data;

public interface ISection<T> {
    public int getItemCount();
    public T getItemByIndex(int index);

}
