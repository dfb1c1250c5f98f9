// Stand-in for MachPro's scroll listener interface: scroll views report scrolling, drag state and ends.
package com.sankuai.waimai.machpro.component.scroll;

import android.view.View;

public interface MPScrollListener {
    void onScrollChange(View view, int l, int t, int oldl, int oldt);

    void onScrollEnd();

    void onScrollEndDrag(int velocityX, int velocityY, int targetX, int targetY);

    void isDragging(boolean dragging);
}
