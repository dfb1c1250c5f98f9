// Stand-in for MachPro's swiper page strip: a RecyclerView belonging to its view pager; with auto-play on it moves to the next page every interval (ms) while attached.
package com.sankuai.waimai.machpro.component.swiper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.machpro.component.swiper_v2.MPSwiperComponentV2;

public class MPSwiperRecyclerView extends RecyclerView {
    public final View pager;
    public MPSwiperComponentV2 swiperComponentV2;
    public int interval = 3000;
    public boolean autoPlay;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            if (autoPlay && adapter != null && adapter.getItemCount() > 1 && getLayoutManager() instanceof LinearLayoutManager) {
                int current = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                smoothScrollToPosition((Math.max(current, 0) + 1) % adapter.getItemCount());
            }
            schedule();
        }
    };

    public MPSwiperRecyclerView(Context context, View pager) {
        super(context);
        this.pager = pager;
    }

    public void setSwiperComponentV2(MPSwiperComponentV2 component) {
        this.swiperComponentV2 = component;
    }

    public void setInterval(int interval) {
        this.interval = interval > 0 ? interval : 3000;
        schedule();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    private void schedule() {
        removeCallbacks(nextPage);
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(nextPage, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
