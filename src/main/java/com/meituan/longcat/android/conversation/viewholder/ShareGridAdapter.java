/*
 * Shows images to share in a two-column grid. Each cell gets half the container width minus a 2 dp
 * gap, and a height that keeps the image's aspect ratio. Each bind builds a fixed-size cache and a
 * new ImageHelper sized to that cell, then loads the URL. A missing or empty URL falls back to an
 * error drawable.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.RoundImageView;
import com.meituan.longcat.android.conversation.ImageHelper;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.utils.CommonUtil;

import java.util.List;

public class ShareGridAdapter extends RecyclerView.Adapter<ShareGridAdapter.GridItemViewHolder> {
    public List<ImageInfo> images; // 要分享的图片列表
    public Context context;
    public int containerWidth;

    public ShareGridAdapter(List<ImageInfo> images, Context context, int containerWidth) { // 接收图片列表
        this.context = context;
        this.containerWidth = containerWidth;
        this.images = images;
    }

    @NonNull
    @Override
    public final GridItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_image_grid, parent, false);
        return new GridItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull GridItemViewHolder holder, int position) {
        // A null list or out-of-range position binds nothing and leaves the holder as it was.
        if (images == null || position >= images.size()) {
            return;  // 避免空指针异常
        }
        ImageInfo imageInfo = images.get(position);
        int column = position % 2;

        // 计算每个item的实际尺寸，确保铺满宽度
        int spanCount = 2;
        int totalSpacing = CommonUtil.dpToPx(context, 2);
        // Example: containerWidth 1000 px and a 2 dp gap of 6 px gives (1000 - 6) / 2 = 497 px per
        // cell; integer division drops any odd pixel.
        int itemWidth = (containerWidth - totalSpacing) / spanCount;

        if (imageInfo == null) {
            return;
        }
        // 按图片宽高比计算当前item的高度，尽量铺满
        int viewHeigth = imageInfo.width > 0
                ? (int) ((float) imageInfo.height / imageInfo.width * itemWidth) : itemWidth;
        holder.itemView.setVisibility(View.VISIBLE);
        // The cache always reports the computed cell size and ignores saveSize, so sizes found
        // while loading are not stored.
        holder.sizeCache = new ImageHelper.ImageSizeCache() {
            @Override
            public boolean hasSize() {
                return true;
            }

            @Override
            public int getCachedWidth() {
                return itemWidth;
            }

            @Override
            public int getCachedHeight() {
                return viewHeigth;
            }

            @Override
            public void saveSize(int w, int h) {

            }
        };
        ImageHelper imageHelper = new ImageHelper(holder.itemView.getContext(), holder.imageView, itemWidth, viewHeigth);
        String url = imageInfo.url;
        // 加载图片
        if (url != null && !url.isEmpty()) {
            imageHelper.loadImage(imageInfo.url, holder.sizeCache, true);
        } else {
            holder.imageView.setImageResource(R.drawable.image_error);
        }

    }

    @Override
    public final int getItemCount() {
        return images == null ? 0 : images.size(); // 返回图片数量
    }

    public class GridItemViewHolder extends RecyclerView.ViewHolder {
        public final RoundImageView imageView;
        public ImageHelper.ImageSizeCache sizeCache;

        public GridItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_share_image);
        }

    }
}
