/*
 * Base for widgets whose host is a list view host. It reads the host's data count and visible
 * rows, asks the host to pull data capped at pageSize, and scrolls the host list. Subclasses react
 * to panel events through onListViewHostEvent.
 */
package com.sankuai.xm.imui.common.widget;

import android.widget.ListView;

import com.sankuai.xm.base.util.CollectionUtils;

/**
 * Describe: 列表Ui组件
 *
 */
public abstract class ListViewWidget<D> extends Widget<ListViewWidgetPanel.IListViewHost<D>> {
    //每次请求ListView数据的最大数量
    public int pageSize = 30;

    public final int getDataCount() {
        return CollectionUtils.size(host.getDataList());
    }

    public final ListView getListView() {
        if (host == null) return null;
        ListView view = host.getHostListView();
        if (view instanceof ListView) {
            return view;
        }
        return null;
    }

    /**
     * Positions are adapter positions, so header rows are subtracted: with one header and first
     * visible position 3 this gives 2, and while the header is on screen it gives -1.
     */
    public final int getFirstVisibleIndex() {
        ListView view = getListView();
        return view != null ? view.getFirstVisiblePosition() - view.getHeaderViewsCount() : 0;
    }

    public final int getLastVisibleIndex() {
        ListView view = getListView();
        return view != null ? view.getLastVisiblePosition() - view.getHeaderViewsCount() : 0;
    }

    public final void requestData(int index) {
        // Caps the request at pageSize, so 50 becomes 30 at the default; smaller values, including
        // zero or negatives, pass through unchanged.
        if (index > pageSize) {
            index = pageSize;
        }
        if (host != null) {
            host.pullData(index);
        }
    }

    public final void scrollToPosition(final int position) {
        if (getListView() != null) {
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    getListView().setSelection(position);
                }
            });
        }
    }

    /**
     * ListViewHost事件，由子类按需处理
     */
    public void onListViewHostEvent(ListViewWidgetPanel.ListViewHostEvent<D> hostEvent) {
        // 具体的ListView相关Widget处理相关事件
    }
}
