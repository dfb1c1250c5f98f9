// Stands in for the vod player SDK's view that hosts the player's render surface.
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MTVodPlayerView extends FrameLayout {
    public MTVodPlayerView(Context context) {
        super(context);
    }

    public MTVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
