/*
 * Runs deferred work for the camera, album and preview screens, with kind deciding what owner and
 * payload must be. Kind 0 takes a capture listener and a saved Uri, and 1 takes a CameraXActivity
 * and a thumbnail Uri. Kind 2 takes a CameraXHelper and the camera provider future, 3 takes an
 * ImagePreviewActivity and a path list, and any other value takes a RecentAlbumActivity and a
 * photo list. Most branches write activity fields and views directly. The fields are final, so
 * each instance carries exactly one task.
 */
package com.meituan.longcat.android.common.media;

import com.meituan.longcat.android.utils.LogUtil;

/**
 * 媒体和UI任务可运行对象
 * 处理相机、图片和相册相关的异步任务
 */
public final class MediaTaskRunnable implements Runnable {
    public final int kind; // 0: CameraX完成, 1: 专辑按钮更新, 2: 相机就绪, 3: 图片预览更新, 其他: 照片加载更新

    public final Object owner; // 持有者
    public final Object payload; // 载荷

    /**
     * 构造函数
     * 
     * @param owner   所有者
     * @param payload 载荷
     * @param kind    任务类型
     */
    public MediaTaskRunnable(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: // CameraX拍摄完成
                CameraXActivity.PhotoCaptureListener listener = (CameraXActivity.PhotoCaptureListener) owner;
                android.net.Uri uri = (android.net.Uri) payload;
                CameraXActivity activity = listener.activity;
                // Background init runs before the preview opens, and the preview receives only the
                // captured photo, with true as its third argument.
                activity.runBackgroundInit();
                java.util.ArrayList<String> paths = new java.util.ArrayList<>();
                paths.add(uri.toString());
                com.meituan.longcat.android.common.media.ImagePreviewActivity.start(listener.activity, paths, true);
                break;

            case 1: // 更新专辑按钮
                CameraXActivity activity2 = (CameraXActivity) owner;
                android.net.Uri uri2 = (android.net.Uri) payload;
                // Skips the update once the button is gone or the activity is destroyed, so Glide
                // is not asked to load into a dead screen.
                if (activity2.albumButton != null && !activity2.isDestroyed()) {
                    // Removing the tint and padding lets the loaded photo show in its own colors
                    // and fill the button.
                    androidx.core.widget.ImageViewCompat.setImageTintList(activity2.albumButton, null);
                    activity2.albumButton.setPadding(0, 0, 0, 0);
                    com.bumptech.glide.manager.RequestManagerRetriever.get()
                            .get(activity2)
                            .load(uri2)
                            .into(activity2.albumButton);
                }
                break;

            case 2: // 相机提供者就绪
                CameraXHelper helper = (CameraXHelper) owner;
                com.google.common.util.concurrent.ListenableFuture future = (com.google.common.util.concurrent.ListenableFuture) payload;
                try {
                    // get() blocks until the future finishes, and the provider is stored before
                    // bindCamera so that bindCamera can use it.
                    helper.cameraProvider = (androidx.camera.lifecycle.ProcessCameraProvider) future.get();
                    helper.bindCamera();
                } catch (java.util.concurrent.ExecutionException | InterruptedException e) {
                    // On failure the provider stays unset and the ready listener, if one is set,
                    // gets the error message instead.
                    LogUtil.logWithTag("CameraXHelper", new StringBuilder("Camera initialization failed").append(e).toString());
                    CameraXHelper.OnCameraReadyListener readyListener = helper.cameraReadyListener;
                    if (readyListener != null) {
                        readyListener.onCameraFailed(new StringBuilder("相机初始化失败: ").append(e.getMessage()).toString());
                    }
                }
                break;

            case 3: // 图片预览更新
                ImagePreviewActivity activity3 = (ImagePreviewActivity) owner;
                java.util.ArrayList<String> paths3 = (java.util.ArrayList<String>) payload;
                // An empty list closes the preview instead of showing an empty pager.
                if (paths3.isEmpty()) {
                    activity3.finish();
                } else {
                    activity3.imagePaths = paths3;
                    // The index is reset before the adapter, pager and index text are refreshed,
                    // so all three start from the first image.
                    activity3.currentIndex = 0;
                    androidx.recyclerview.widget.RecyclerView.Adapter adapter = activity3.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (activity3.viewPager != null) {
                        activity3.setupPager();
                    }
                    activity3.updateIndexText();
                }
                break;

            default: // 照片加载更新
                RecentAlbumActivity activity4 = (RecentAlbumActivity) owner;
                java.util.List<RecentAlbumActivity.PhotoItem> items = (java.util.List<RecentAlbumActivity.PhotoItem>) payload;
                // The progress bar is hidden whether or not photos were found.
                activity4.progressBar.setVisibility(android.view.View.GONE);
                if (items.isEmpty()) {
                    // With no photos, the existing photoItems are left as they were.
                    activity4.emptyView.setVisibility(android.view.View.VISIBLE);
                } else {
                    // Clearing and refilling keeps the same list instance, which
                    // MediaDialogClickListener and RecentAlbumClickListener read by position.
                    activity4.photoItems.clear();
                    activity4.photoItems.addAll(items);
                    activity4.photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
