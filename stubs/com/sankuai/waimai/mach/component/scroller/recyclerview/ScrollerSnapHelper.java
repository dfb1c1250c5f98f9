// Stand-in for Mach's scroller snap helper: holds the attached RecyclerView; flings are left to RecyclerView.
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollerSnapHelper extends RecyclerView.OnFlingListener {
    public RecyclerView recyclerView;
    public boolean recyclerViewReplaced;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    };

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return false;
    }
}
