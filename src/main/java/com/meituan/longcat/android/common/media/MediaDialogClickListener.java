/*
 * Handles taps for the recent album grid and for dialogs, and the action decides what target must
 * be. It is a photo view holder for 0, a Dialog for 1 and an AlertDialog for any other value. A
 * target of the wrong type for its action fails with ClassCastException when the view is clicked.
 */
package com.meituan.longcat.android.common.media;

/**
 * 媒体和对话框点击监听器
 * 统一处理相册、弹窗相关的点击事件
 */
public final class MediaDialogClickListener implements android.view.View.OnClickListener {
    
    /**
     * 构造函数
     * @param target 目标对象
     * @param action 点击动作类型
     */
    public MediaDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }
    
    public final int action;    // 0: 图片点击, 1: 对话框关闭, 其他: AlertDialog 关闭
    public final Object target; // 目标对象
    
    /**
     * 处理所有媒体和对话框相关点击事件
     */
    @Override
    public final void onClick(android.view.View v) {
        switch (this.action) {
            case 0: // 最近相册图片点击
                RecentAlbumActivity.PhotoAdapter.PhotoViewHolder holder = (RecentAlbumActivity.PhotoAdapter.PhotoViewHolder) this.target;
                // RecyclerView reports -1 (NO_POSITION) when the holder is not bound to an adapter
                // item, so such taps are ignored.
                int pos = holder.getAdapterPosition();
                if (pos != -1) {
                    // Assumes the item view was inflated with the RecentAlbumActivity as its
                    // context.
                    RecentAlbumActivity activity = (RecentAlbumActivity) holder.itemView.getContext();
                    if (pos >= 0 && pos < activity.photoItems.size()) {
                        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
                        paths.add(activity.photoItems.get(pos).uri.toString());
                        // Opens the preview with only the tapped photo's URI string and false as
                        // the third argument.
                        ImagePreviewActivity.start(activity, paths, false);
                    }
                }
                break;
                
            case 1: // 对话框关闭
                com.meituan.longcat.android.utils.DialogUtil.dismiss((android.app.Dialog) this.target);
                break;
                
            default: // AlertDialog 关闭
                android.app.Dialog alertDialog = (androidx.appcompat.app.AlertDialog) this.target;
                alertDialog.dismiss();
                break;
        }
    }
}
