/*
 * Static accessor that returns the list view held by a list view host.
 */
package com.sankuai.xm.imui.common.widget;

import android.view.View;

/**
 * Describe: ListViewHost帮助类
 *
 */
public final class ListViewHostHelper<D> {

    /**
     * 宿主的ListView
     */
    public static View getListView(ListViewWidgetPanel.IListViewHost host) {
        return host.getHostListView();
    }
}
