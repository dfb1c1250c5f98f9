/*
 * Applies the time filter picked from the album title menu: a new choice stores its item id, shows
 * its title and reloads the photos.
 */
package com.meituan.longcat.android.common.media;

/**
 * 最近相册菜单项监听器
 * 处理时间过滤菜单的点击事件
 */
public final class RecentAlbumMenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener {

    /**
     * 构造函数
     * @param activity 最近相册活动
     */
    public RecentAlbumMenuItemListener(RecentAlbumActivity activity) {
        this.activity = activity;
    }
    public final RecentAlbumActivity activity; // 持有者

    /**
     * 处理菜单项点击事件
     */
    @Override
    public final boolean onMenuItemClick(android.view.MenuItem item) {
        int id = item.getItemId();
        // Picking the filter already in use does nothing, which avoids a reload; the click is
        // consumed either way.
        if (id != this.activity.timeFilter) {
            this.activity.timeFilter = id;
            this.activity.titleView.setText(item.getTitle());
            this.activity.loadPhotos();
        }
        return true;
    }
}
