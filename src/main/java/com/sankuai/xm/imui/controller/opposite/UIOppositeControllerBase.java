/*
 * Base controller that ties a list-view host to IMClient connection callbacks and pushes message
 * updates onto the UI thread. attach stores the host and passes the controller to IMClient, and
 * detach passes it to IMClient again. getMessages and notifyAdapterChanged dereference
 * listViewHost directly, so they need attach to have run first. Only onConnected and
 * handleHostEvent can be overridden; the other connection callbacks are final no-ops.
 */
package com.sankuai.xm.imui.controller.opposite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.imui.common.widget.ListViewWidgetPanel;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * UI与Opposite相关控制器基类
 * 1、注入业务担负历史、离线等逻辑（可选）
 * 2、在线消息的显示逻辑（必选）
 */
public abstract class UIOppositeControllerBase implements IMClient.IConnectListener {
    ///< UI模块宿主接口 / 监听器
    public ListViewWidgetPanel.IListViewHost<UIMessage> listViewHost = null;
    ///< 业务相关逻辑对象（可选）
    public IUIBizOppositeLogic bizLogic;

    /**
     * 获取当前页面的消息
     */
    public final List<UIMessage> getMessages() {
        // Only views that are children of the host at call time are read, and any child that is
        // not a BaseCommonView is skipped.
        List<UIMessage> messages = new ArrayList<>();
        ViewGroup hostView = listViewHost.getHostListView();
        int cnt = hostView.getChildCount();

        View subView = null;
        for(int i = 0; i < cnt; ++i) {
            subView = hostView.getChildAt(i);
            if (subView instanceof BaseCommonView) {
                messages.add(((BaseCommonView)subView).getMessage());
            }
        }
        return messages;
    }

    /**
     * 注意顺序：在lister 内部先attach，然后在onHostAttached 等内部对象进行处理
     */
    public void attach(ListViewWidgetPanel.IListViewHost listViewHost) {
        this.listViewHost = listViewHost;
        // Any bizLogic set before attach is cleared here, so business logic has to be assigned
        // after attach.
        bizLogic = null;
        IMClient.L().i0(this);
    }

    /**
     * No-op hook that subclasses override to react to host events.
     */
    public void handleHostEvent(ListViewWidgetPanel.ListViewHostEvent<UIMessage> event) {}

    /**
     * Subclasses may override this callback; the final callbacks below ignore their events.
     */
    @Override
    public void onConnected(long l, String s, String s1, String s2) {}

    @Override
    public final void onStatusChanged(ConnectStatus connectStatus) {}

    @Override
    public final void onAuthError(int i) {}

    @Override
    public final void onKickedOut(long l, int i) {}

    @Override
    public final void onLogoff(boolean b) {}

    /**
     * 注意顺序：在lister 内部先attach，然后在onHostAttached 等内部对象进行处理。那么detach则反之
     */
    public void detach() {
        IMClient.L().s0(this);
    }

    public final void notifyAdapterChanged() {
        // Nothing happens unless the adapter is a WrapperListAdapter, and the wrapped adapter must
        // be a BaseAdapter or the cast fails on the UI thread.
        final ListAdapter adapter  = listViewHost.getHostListView().getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            ThreadPoolScheduler.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseAdapter)(((WrapperListAdapter) adapter).getWrappedAdapter())).notifyDataSetChanged();
                }
            });
        }
    }

    @Trace(name = "update_ui", type = TraceType.end)
    public final void refreshMessages(final List<UIMessage> messages) {
        ThreadPoolScheduler.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The host is read when the runnable runs, not when it is posted, so the null
                // check covers a host that was cleared in between.
                ListViewWidgetPanel.IListViewHost<UIMessage> host = listViewHost;
                if (host == null) {
                    return;
                }
                ListViewWidgetPanel.RefreshHostRequest<UIMessage> request = new ListViewWidgetPanel.RefreshHostRequest<UIMessage>(1);
                // The caller's list is handed over without a copy, so it should not be changed
                // after this call.
                request.dataList = messages;
                host.onRefreshRequest(request);
            }
        });
    }
}
