/*
 * Turns one tap on the image preview screen into an activity result and closes the screen, with
 * the action code given at construction picking the branch. Action 0 returns result code 102 with
 * no data. Action 1 returns code 100 carrying the currently shown path, and any other value
 * returns RESULT_CANCELED. Every branch ends by finishing the preview activity.
 */
package com.meituan.longcat.android.common.media;

import android.app.Activity;
import android.content.Intent;

/**
 * 图片预览点击监听器
 * 统一处理图片预览界面的点击事件
 */
public final class ImagePreviewClickListener implements android.view.View.OnClickListener {

    public final int action; // 0: 关闭, 1: 发送, 其他: 取消
    public final ImagePreviewActivity activity; // 持有者
    /**
     * 构造函数
     * 
     * @param activity 图片预览活动
     * @param action   点击动作类型
     */
    public ImagePreviewClickListener(ImagePreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * 处理所有图片预览相关点击事件
     */
    @Override
    public final void onClick(android.view.View v) {
        switch (this.action) {
            case 0: // 关闭预览
                this.activity.setResult(102);
                this.activity.finish();
                break;
                
            case 1: // 发送图片
                ImagePreviewActivity previewActivity = this.activity;
                java.util.ArrayList<String> selectedPaths = new java.util.ArrayList<>();
                // Because of this bounds check, a null list or an out-of-range index still sends a
                // result, just with an empty list; for paths [a, b, c] and currentIndex 1 the list
                // is [b].
                if (previewActivity.imagePaths != null && previewActivity.currentIndex >= 0 && previewActivity.currentIndex < previewActivity.imagePaths.size()) {
                    selectedPaths.add(previewActivity.imagePaths.get(previewActivity.currentIndex));
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("extra_image_paths", selectedPaths);
                // The index is 0 because the returned list holds at most the single selected path.
                data.putExtra("extra_current_index", 0);
                previewActivity.setResult(100, data);
                previewActivity.finish();
                break;
                
            default: // 取消关闭
                this.activity.setResult(Activity.RESULT_CANCELED);
                this.activity.finish();
                break;
        }
    }
}
