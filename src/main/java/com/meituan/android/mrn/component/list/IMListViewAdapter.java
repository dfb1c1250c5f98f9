/*
 * Defines the list logic that MListViewBaseAdapter forwards its RecyclerView callbacks to, plus
 * data operations that take React bridge arrays and maps.
 */
package com.meituan.android.mrn.component.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * IMListViewAdapter需实现的方法
 */
public interface IMListViewAdapter<T extends RecyclerView.ViewHolder> {
    T onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    void onBindViewHolder(@NonNull T holder, int position);

    long getItemId(int position);

    int getItemCount();

    int getItemViewType(int position);

    boolean onFailedToRecycleView(@NonNull T holder);

    void onViewRecycled(@NonNull T holder);
    /**
     * MListViewBaseAdapter calls this when it attaches to a RecyclerView, and from getItemCount
     * whenever its change flag is set.
     */
    void refreshData();
    void renderItem(ReadableArray superClassNames, ReadableArray itemNames, double superId);
    void insertItemData(ReadableArray items, int itemType, int itemId, double superId);
    void removeItemData(int itemType, int itemId, int count, double superId);
    void updateItemData(ReadableMap itemInfo, int itemType, int count, double superId);
    void onDestroy();

    void scrollTo(int position, int offset, boolean animated);
}
