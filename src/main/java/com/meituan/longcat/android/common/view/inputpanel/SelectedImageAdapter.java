/*
 * Lists the chosen images together with their upload state. The ViewHolder loads each picture with
 * Glide, from the local path when there is one and from the URL otherwise. It then reads the
 * upload progress to show a progress ring, a retry icon, or no mask. Delete and retry taps go back
 * through ItemEventCallback with the row position. removeData, setData and updateData each redraw
 * the whole list. getData hands out the live list, so changes made through it show only after
 * updateData.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.inputpanel.subview.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {

    /**
     * getData returns this list itself, not a copy.
     */
    private List<SelectImageBean> data;
    private Context context;
    private ItemEventCallback itemEventCallback;

    public interface ItemEventCallback {
        void delete(int position);
        void reUpload(int position);
    }
    public SelectedImageAdapter(Context context, ItemEventCallback callback) {
        data = new ArrayList<>();
        this.context = context;
        this.itemEventCallback = callback;
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside 0 to size - 1.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Locks on the adapter only while the list is replaced; the other methods here take no lock.
     */
    public synchronized  void setData(List<SelectImageBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Passes the bind position into the tap handlers, so they report the position the row had
        // when it was last bound.
        viewHolder.setImageVew(data.get(position), position, itemEventCallback);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_image_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView remove;
        private RelativeLayout mask;
        private CircleProgressView uploadProgress;
        private ImageView reUpload;
        private TextView tvStatus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.img_select_file);
            this.remove = itemView.findViewById(R.id.img_remove);
            this.mask = itemView.findViewById(R.id.mask);
            this.uploadProgress = itemView.findViewById(R.id.upload_progress);
            this.reUpload = itemView.findViewById(R.id.img_reupload);
            this.tvStatus=itemView.findViewById(R.id.tv_status);
        }

        public void setImageVew(SelectImageBean bean, int position, ItemEventCallback itemEventCallback) {
            if (bean == null) {
                return;
            }
            // Resets the mask to visible first. A recycled holder that hid the mask for a finished
            // upload shows it again unless this bean is finished too.
            mask.setVisibility(View.VISIBLE);
            // An empty or null local path means only the URL is available, so the URL is loaded;
            // otherwise the local file is used. Both requests center-crop and show image_error if
            // loading fails.
            if (TextUtils.isEmpty(bean.getLocalFilePath())) {
                DrawableTypeRequest request = Glide.with(itemView.getContext()).load(bean.getFileUrl());
                request.error(R.drawable.image_error);
                request.centerCrop();
                request.into(image);
            } else {
                DrawableTypeRequest request = Glide.with(itemView.getContext()).load(bean.getLocalFilePath());
                request.error(R.drawable.image_error);
                request.centerCrop();
                request.into(image);
            }

            // 0-1正在上传
            // 小于0上传失败
            if (bean.getUploadProgress() >= 0.0f && bean.getUploadProgress() < 1.0f) {
                // A progress of exactly 0.0 is shown as uploading.
                uploadProgress.setVisibility(View.VISIBLE);
                uploadProgress.setProgress(bean.getUploadProgress());
                reUpload.setVisibility(View.GONE);
                tvStatus.setText(itemView.getContext().getResources().getString(R.string.uploading));
            } else if (bean.getUploadProgress() < 0) {
                mask.setVisibility(View.VISIBLE);
                uploadProgress.setVisibility(View.GONE);
                reUpload.setVisibility(View.VISIBLE);
                tvStatus.setText(itemView.getContext().getResources().getString(R.string.upload_fail));
            } else if (bean.getUploadProgress() >= 1.0f) {
                mask.setVisibility(View.GONE);
            }

            // Replaced on each bind, so the listener reports the current bean's position rather
            // than an earlier one.
            remove.setOnClickListener(v -> {
                if (itemEventCallback != null) {
                    itemEventCallback.delete(position);
                }
            });

            // Reads the progress at tap time from the bean, so a retry fires only if the upload is
            // still failed when tapped.
            mask.setOnClickListener(v -> {
                if (bean.getUploadProgress() < 0) {
                    if (itemEventCallback != null) {
                        itemEventCallback.reUpload(position);
                    }
                }
            });
        }
    }

    /**
     * Callers that change this list in place must call updateData to redraw.
     */
    public List<SelectImageBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Redraws every row, for when bean fields or the list from getData were changed in place.
     */
    public void updateData() {
        notifyDataSetChanged();
    }
}
