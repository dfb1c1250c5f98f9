/*
 * Handles the recent album screen's close, done and title taps, chosen by the action given at
 * construction. Done collects the URIs of the selected photos and returns them with result code
 * 200 under "result_paths". The title tap opens a two-item filter menu whose choices go to
 * RecentAlbumMenuItemListener.
 */
package com.meituan.longcat.android.common.media;

/**
 * 最近相册点击监听器
 * 统一处理相册界面的点击事件
 */
public final class RecentAlbumClickListener implements android.view.View.OnClickListener {
    /**
     * 构造函数
     * 
     * @param activity 最近相册活动
     * @param action   点击动作类型
     */
    public RecentAlbumClickListener(RecentAlbumActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * 处理所有最近相册相关点击事件
     */
    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
            case 0: // 关闭相册
                this.activity.finish();
                break;

            case 1: // 完成按钮
                java.util.ArrayList<String> selectedPaths = new java.util.ArrayList<>();
                // HashSet iteration order is not position order, so the returned paths can come in
                // any order; positions at or beyond the current list size are skipped.
                for (int i : (java.util.HashSet<Integer>) this.activity.selectedPositions) {
                    if (i < this.activity.photoItems.size()) {
                        selectedPaths.add(this.activity.photoItems.get(i).uri.toString());
                    }
                }
                android.content.Intent intent = new android.content.Intent();
                intent.putStringArrayListExtra("result_paths", selectedPaths);
                this.activity.setResult(200, intent);
                this.activity.finish();
                break;

            default: // 时间过滤弹窗
                android.widget.PopupMenu menu = new android.widget.PopupMenu(this.activity, this.activity.titleContainer);
                // Item ids 0 and 1 are the values that RecentAlbumMenuItemListener compares with
                // and stores in timeFilter.
                menu.getMenu().add(0, 0, 0, "最近项目");
                menu.getMenu().add(0, 1, 1, "所有项目");
                menu.setOnMenuItemClickListener(new RecentAlbumMenuItemListener(this.activity));
                menu.show();
                break;
        }
    }
    public final int action; // 0: 关闭, 1: 完成, 其他: 时间过滤

    public final RecentAlbumActivity activity; // 持有者
}
