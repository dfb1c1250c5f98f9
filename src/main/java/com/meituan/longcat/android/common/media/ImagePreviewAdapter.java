package com.meituan.longcat.android.common.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meituan.longcat.android.R;

import java.io.File;
import java.util.List;

/**
 * 图片预览适配器
 * 用于显示预览图片，支持本地文件和网络图片的加载
 * 
 * 功能特性：
 * - 支持本地文件路径
 * - 支持网络图片 URL（HTTP/HTTPS）
 * - 支持 Content URI 和 file:// URI
 * - 本地大图片根据尺寸进行缩放显示
 * - 先显示进度条，加载完成后隐藏
 * 
 */
class ImagePreviewAdapter extends RecyclerView.Adapter {
    
    /**
     * Kept by reference, so later changes to the caller's list show after the adapter is notified.
     * getItemCount counts null as empty.
     */
    public final List<String> imageUrls;

    public ImagePreviewAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_preview, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        String url = imageUrls.get(position);
        // 显示进度条
        holder.progressBar.setVisibility(View.VISIBLE);

        // 使用 Glide 加载网络图片、content:// 和 file:// URI
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // into() only starts an asynchronous load, so the progress bar is hidden once the
            // request is queued, not once the image arrives.
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .into(holder.imageView);
            holder.progressBar.setVisibility(View.GONE);
        } else if (url.startsWith("content://") || url.startsWith("file://")) {
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .into(holder.imageView);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // 加载实际路径不是链接的图片
            // 检查本地文件是否存在，并处理大图片，避免 OOM
            Glide.clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            File file = new File(url);
            if (file.exists()) {
                // 根据图片尺寸进行缩放，避免 OOM
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
                // memory is allocated. An undecodable file leaves them at -1, which keeps the
                // scale factor at 1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                
                // 计算缩放比例
                int maxDimension = 2048; // 最大显示尺寸
                int scaleFactor = 1;
                if (imageWidth > maxDimension || imageHeight > maxDimension) {
                    // Rounded-up division, e.g. 5000x3000 gives max(3, 2) = 3. BitmapFactory rounds
                    // inSampleSize down to a power of two, so roughly 2500x1500 is decoded.
                    scaleFactor = Math.max((imageWidth + maxDimension - 1) / maxDimension,
                            (imageHeight + maxDimension - 1) / maxDimension);
                }
                
                options.inJustDecodeBounds = false;
                options.inSampleSize = scaleFactor;
                
                // Returns null if decoding fails, which leaves the view empty.
                Bitmap bitmap = BitmapFactory.decodeFile(url, options);
                holder.imageView.setImageBitmap(bitmap);
            }
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    /**
     * Finds both views once at creation, so binds reuse them without repeated lookups.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ProgressBar progressBar;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
