/*
 * Passes the image at the captured index of an image series to the holder's listener for editing.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;

import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.List;

public final class SeriesImageEditClickListener implements View.OnClickListener {

    public final ImageSeriesMessageViewHolder.SeriesItemAdapter.SeriesItemViewHolder holder;
    public final List list;
    public final int index;

    public SeriesImageEditClickListener(ImageSeriesMessageViewHolder.SeriesItemAdapter.SeriesItemViewHolder holder, List list, int index) {
        this.holder = holder;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // The tap is ignored when there is no listener, when the list is empty, or when the index
        // is past the end of the list.
        if (holder.listener != null && !CollectionUtils.e(list) && list.size() > index) {
            holder.listener.onImageEditClick((ImageInfo) list.get(index));
        }
    }
}
