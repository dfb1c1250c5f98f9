/*
 * Wraps an IMListViewAdapter in a RecyclerView.Adapter, forwarding each callback to it and falling
 * back to fixed defaults when the delegate is null. An observer that the adapter registers on
 * itself sets dataChanged on every change notification. While that flag is set, each getItemCount
 * call has the delegate refreshData before it reports the count. The *Safely notify methods run
 * directly on the main looper, and from any other thread they post the same call through the React
 * context's UI queue.
 */
package com.meituan.android.mrn.component.list;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.list.item.HeaderOrFooter;

public class MListViewBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Set to true by MListDataObserver on any notification and reset in onAttachedToRecyclerView
     * after a refresh.
     */
    public boolean dataChanged = false;
    public ThemedReactContext reactContext;
    /**
     * May be null, and every forwarding method checks it before use.
     */
    public IMListViewAdapter<T> listAdapter;

    public MListViewBaseAdapter(ThemedReactContext reactContext, IMListViewAdapter<T> listAdapter) {
        super();
        this.reactContext = reactContext;
        this.listAdapter = listAdapter;
        // Observing itself means each notify* call marks the data stale before RecyclerView asks
        // for the count again.
        this.registerAdapterDataObserver(new MListDataObserver());
    }

    @Override
    public final long getItemId(int position) {
        if (listAdapter != null) {
            return listAdapter.getItemId(position);
        }
        // With no delegate the position doubles as the id, so position 3 gets id 3.
        return position;
    }

    @Override
    public final int getItemCount() {
        // Refreshing before counting lets the delegate apply pending changes first, and the flag
        // is not cleared here, so every call refreshes while it stays set.
        if (dataChanged && listAdapter != null) {
            listAdapter.refreshData();
        }
        if (listAdapter != null) {
            return listAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if(listAdapter != null) {
            return listAdapter.getItemViewType(position);
        }
        // With no delegate each position gets its own view type, equal to the position.
        return position;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (listAdapter != null) {
            // Refreshing on attach gives the first layout current data, so the flag can be
            // cleared.
            listAdapter.refreshData();
            dataChanged = false;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull T holder, int position) {
        if (listAdapter != null) {
            listAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public final T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (listAdapter != null) {
            return listAdapter.onCreateViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull T holder) {
        if (listAdapter != null) {
            return listAdapter.onFailedToRecycleView(holder);
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull T holder) {
        super.onViewAttachedToWindow(holder);
        // Span is set again on every attach because a holder's view may or may not be a
        // HeaderOrFooter, and only StaggeredGridLayoutManager params are changed.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams cast = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // 头部和尾部在瀑布流中占满整行
            if (holder.itemView instanceof HeaderOrFooter) {
                cast.setFullSpan(true);
            } else {
                cast.setFullSpan(false);
            }
        }
    }

    @Override
    public final void onViewRecycled(@NonNull T holder) {
        if (listAdapter != null) {
            // The delegate releases its holder state before the base class handles recycling.
            listAdapter.onViewRecycled(holder);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Each callback ignores its positions and counts and only sets the flag, so any change leads
     * to a full delegate refresh on the next count query.
     */
    public class MListDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public final void onChanged() {
            dataChanged = true;
        }
        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged = true;
        }
        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged = true;
        }
        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged = true;
        }
        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged = true;
        }
        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount,
                                       Object payload) {
            dataChanged = true;
        }
    }

    public final void notifyDataSetChangedSafely() {
        // On the main looper the notification takes effect before this method returns, and from
        // other threads it runs later.
        if (isOnMainThread()) {
            notifyDataSetChanged();
        } else {
            // The outer reactContext field is passed, and runOnUiQueue skips the post when it is
            // null.
            runOnUiQueue(reactContext, new Runnable() {
                @Override
                public final void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Position is final so the posted runnable can capture it.
     */
    public final void notifyItemChangedSafely(final int position) {
        if (isOnMainThread()) {
            notifyItemChanged(position);
        } else {
            runOnUiQueue(reactContext, new Runnable() {
                @Override
                public final void run() {
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Follows the same thread rule as notifyDataSetChangedSafely, and the final arguments are
     * captured by the runnable.
     */
    public final void notifyItemRangeInsertedSafely(final int positionStart, final int itemCount) {
        if (isOnMainThread()) {
            notifyItemRangeInserted(positionStart, itemCount);
        } else {
            runOnUiQueue(reactContext, new Runnable() {
                @Override
                public final void run() {
                    notifyItemRangeInserted(positionStart, itemCount);
                }
            });
        }
    }

    /**
     * Follows the same thread rule, so a call from a background thread is delivered only after the
     * UI queue runs it.
     */
    public final void notifyItemRangeRemovedSafely(final int positionStart, final int itemCount) {
        if (isOnMainThread()) {
            notifyItemRangeRemoved(positionStart, itemCount);
        } else {
            runOnUiQueue(reactContext, new Runnable() {
                @Override
                public final void run() {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }
    }

    public final boolean isOnMainThread() {
        // A thread without a looper gets null here and counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public final void runOnUiQueue(ThemedReactContext reactContext, Runnable runnable) {
        // Without a context the runnable is dropped and the notification never happens.
        if (reactContext == null) return;
        reactContext.runOnUiQueueThread(runnable);
    }
}
