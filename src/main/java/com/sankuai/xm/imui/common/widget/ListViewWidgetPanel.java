/*
 * Panel for list-based widgets that fans host events out to its installed widgets. It also defines
 * the host contract those widgets rely on: the host supplies the list view and its data, pulls
 * data on request and receives refresh requests. Events travel from dispatchHostEvent to each
 * installed ListViewWidget.
 */
package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.sankuai.xm.imui.session.widget.SessionWidgetHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: ListView的UI子组件面板
 *
 */
public class ListViewWidgetPanel<D> extends WidgetPanel<Widget> {

    public final void dispatchHostEvent(ListViewHostEvent<D> event) {
        // 跟ListView事件直接相关的子Widget
        List<Widget> widgets = getInstalledWidgets();
        // Walks the live installed list in install order; widgets that are not ListViewWidget
        // instances are skipped, and the cast assumes each shares this panel's data type D.
        for (Widget widget : widgets) {
            if (widget instanceof ListViewWidget) {
                ((ListViewWidget<D>) widget).onListViewHostEvent(event);
            }
        }
    }

    public ListViewWidgetPanel(Context context) {
        this(context, null);
    }

    public ListViewWidgetPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewWidgetPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 宿主的事件，用于通知各个子Widget
     */
    public static class ListViewHostEvent<D> extends HostEvent {

        /**
         * Data carried with the event for widgets that need the current list; it stays null unless
         * the sender sets it.
         */
        public List<D> dataList;

        public ListViewHostEvent(int type) {
            super(type);
        }
    }

    public static class RefreshHostRequest<D> {
        /**
         * An int code chosen by the sender and handed to the host's onRefreshRequest.
         */
        public int requestType;          // 请求类型
        public List<D> dataList;         // 请求数据

        private Map<String, Object> mExtras = new HashMap<>();

        public RefreshHostRequest(int type) {
            requestType = type;
        }
    }

    public interface IListViewHost<D> extends SessionWidgetHost {

        @Override
        View getHostView();

        /**
         * 获取宿主的ListView
         */
        ListView getHostListView();

        /**
         * 获取宿主的ListView数据
         */
        List<D> getDataList();

        /**
         * 处理ListView面板相关的请求
         */
        void onRefreshRequest(RefreshHostRequest<D> request);

        /**
         * 拉取ListView数据
         *
         * @param maxCount 获取的最大数量
         */
        void pullData(int maxCount);
    }

}
