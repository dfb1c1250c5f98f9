/*
 * Layout that owns a list of widgets and a shared host. installWidgets wires each new widget to
 * the host and this panel, attaches it, inflates its view into the layout and records it;
 * uninstallWidget reverses this and detaches the widget. The inflater comes from the panel's
 * context and is handed to every createView call.
 */
package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.util.IMUILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UI组件的核心面板，各个组件之间的关系都是通过WidgetPanel联系起来的
 */
@SuppressWarnings("unused")
public class WidgetPanel<W extends Widget> extends RelativeLayout {
    /**
     * Kept in install order; getInstalledWidgets returns this same list, not a copy.
     */
    public ArrayList<W> widgets = new ArrayList<>();
    public LayoutInflater inflater;
    public IHost host;
    public boolean attached = false;

    public WidgetPanel(Context context) {
        this(context, null);
    }

    public WidgetPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 安装Widget
     */
    public final void installWidgets(IHost host, List<W> widgets) {
        attached = true;
        this.host = host;
        if (CollectionUtils.isEmpty(widgets)) return;
        for (W widget : widgets) {
            // Null entries and widgets already installed are skipped, so installing the same
            // widget twice adds its view only once.
            if (widget == null || this.widgets.contains(widget)) {
                continue;
            }

            if (attached) {
                widget.host = this.host;
                widget.panel = this;
                // attach must run before createView so the widget's context is set while it builds
                // its view; a widget whose createView returns null is still recorded, without a
                // view.
                widget.attach(getContext());
                widget.view = widget.createView(inflater, this);

                if (widget.view != null) {
                    this.addView(widget.view);
                }
                this.widgets.add(widget);
            } else {
                IMUILog.error(null, "WidgetPanel.installWidget: MUST call onAttach before installing widget!");
            }
        }
    }

    public final void uninstallWidget(W widget) {
        if (widget == null || !widgets.contains(widget)) {
            return;
        }
        widgets.remove(widget);

        // The view is removed before detach clears the widget's context.
        if (attached && widget.view != null) {
            this.removeView(widget.view);
        }
        widget.detach();
    }

    public List<W> getInstalledWidgets() {
        return widgets;
    }

    /**
     * 宿主的事件，用于通知各个子Widget
     */
    public static class HostEvent {
        public int type;

        private Map<String,Object> mExtras = new HashMap<>();

        public HostEvent(int type) {
            this.type = type;
        }

    }

    /**
     * WidgetPanel的宿主
     */
    public interface IHost<T extends View> {

        /**
         * 获取宿主View
         */
        T getHostView();

    }

}
