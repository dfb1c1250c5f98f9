/*
 * Handles a tap on one image in an image-series message by opening a preview of the series' web
 * images, positioned on the tapped one. The image, the series list and the tapped index are
 * captured when the listener is created. A tapped image without a web URL, or a context that is
 * not an Activity, only produces a log line.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.app.Activity;
import android.view.View;

import com.meituan.longcat.android.common.mrn.MRNRouteHelper;
import com.meituan.longcat.android.conversation.ImageHelper;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.PreviewImageInfo;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class SeriesImageClickListener implements View.OnClickListener {

    public final ImageSeriesMessageViewHolder.SeriesItemAdapter.SeriesItemViewHolder holder;
    public final ImageInfo image;
    public final List list;
    public final int index;

    public SeriesImageClickListener(ImageSeriesMessageViewHolder.SeriesItemAdapter.SeriesItemViewHolder holder, ImageInfo image, List list, int index) {
        this.holder = holder;
        this.image = image;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // The tapped image itself must have a web URL, and the context must be an Activity to
        // launch the preview.
        if (ImageHelper.isHttpUrl(image.url) && holder.itemView.getContext() instanceof Activity) {
            ArrayList<PreviewImageInfo> previews = new ArrayList<>();
            int previewIndex = -1;
            // A null list counts as empty and leaves previewIndex at -1, so nothing opens. Null
            // entries and non-web URLs are skipped, so with A (http), B (local), C (http) and
            // index 2 the preview shows A and C, starting at 1.
            for (int i = 0; i < (list == null ? 0 : list.size()); i++) {
                ImageInfo info = (ImageInfo) list.get(i);
                if (info != null && ImageHelper.isHttpUrl(info.url)) {
                    PreviewImageInfo preview = new PreviewImageInfo();
                    preview.setUrl(info.url);
                    preview.setWidth(info.width);
                    preview.setHeight(info.height);
                    previews.add(preview);
                    // index of the clicked image among the valid previews
                    if (i == index) {
                        previewIndex = previews.size() - 1;
                    }
                }
            }
            // Nothing opens if the entry at index was skipped or lies past the end of the list.
            if (previewIndex >= 0 && !CollectionUtils.e(previews)) {
                MRNRouteHelper.openImagePreview((Activity) holder.itemView.getContext(), previews, previewIndex, false);
            }
        } else {
            LogUtil.log("ImageSeriesViewHolder",
                    new StringBuilder("Not a valid image URL: ").append(image.url).toString());
        }
    }
}
