/*
 * Handles taps on one image inside the horizontal image list of an image message. Type 0 opens a
 * preview of every web image in the list, positioned on the tapped one. Any other type passes the
 * tapped image to the item listener for editing. The image list belongs to the adapter, so
 * position indexes that list.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.app.Activity;
import android.view.View;

import com.meituan.longcat.android.common.mrn.MRNRouteHelper;
import com.meituan.longcat.android.conversation.ImageHelper;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.PreviewImageInfo;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;

public final class ImageClickListener implements View.OnClickListener {

    public final ImageMessageViewHolder.ImageHorizontalAdapter.HorizationImgHolder holder;
    public final int position;
    public final int type;

    public ImageClickListener(ImageMessageViewHolder.ImageHorizontalAdapter.HorizationImgHolder holder, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
            {
                try {
                    // The tapped position must lie inside the adapter's image list, or the tap is
                    // ignored.
                    if (!CollectionUtils.e(holder.adapter.imageItems) && holder.adapter.imageItems.size() > position) {
                        // A preview needs a web URL on the tapped image and an Activity context to
                        // launch from; otherwise only a log line is written.
                        if (ImageHelper.isHttpUrl(holder.adapter.imageItems.get(position).url)
                                && holder.itemView.getContext() instanceof Activity) {
                            ArrayList<PreviewImageInfo> previews = new ArrayList<>(holder.adapter.imageItems.size());
                            int previewIndex = -1;
                            // Null entries and non-web URLs are skipped, so the preview list can
                            // be shorter than the image list and its indexes can differ. For
                            // example, with images A (http), B (local) and C (http) and a tap on
                            // position 2, previews holds A and C and previewIndex becomes 1.
                            for (int i = 0; i < holder.adapter.imageItems.size(); i++) {
                                ImageInfo info = holder.adapter.imageItems.get(i);
                                if (info != null && ImageHelper.isHttpUrl(info.url)) {
                                    PreviewImageInfo preview = new PreviewImageInfo();
                                    preview.setUrl(info.url);
                                    preview.setWidth(info.width);
                                    preview.setHeight(info.height);
                                    previews.add(preview);
                                    // index of the clicked image among the valid previews
                                    if (i == position) {
                                        previewIndex = previews.size() - 1;
                                    }
                                }
                            }
                            // previewIndex stays -1 if the tapped entry was skipped, and then no
                            // preview opens.
                            if (previewIndex >= 0 && !CollectionUtils.e(previews)) {
                                MRNRouteHelper.openImagePreview((Activity) holder.itemView.getContext(), previews, previewIndex, false);
                            }
                            LogUtil.log("\u5355\u56fe/\u591a\u56fe", "Image clicked: " + holder.adapter.imageItems.get(position).url);
                        } else {
                            LogUtil.log("ImageSeriesViewHolder", "Not a valid image URL: " + holder.adapter.imageItems.get(position).url);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building or opening the preview is caught here and
                    // passed on with this message, so the tap does not throw.
                    android.support.v4.media.a_2.y(e,
                            new StringBuilder("\u5355\u56fe/\u591a\u56fe")
                            .append(" | renderLoadedState | OnClick | error = "));
                }
                break;
            }
            default:
            {
                OnItemEventListener listener = holder.listener;
                if (listener != null) {
                    // The image at this position is handed over only when a listener is attached.
                    listener.onImageEditClick(holder.adapter.imageItems.get(position));
                }
                break;
            }
        }
    }
}
