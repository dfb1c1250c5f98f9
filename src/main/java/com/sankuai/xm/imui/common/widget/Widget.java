/*
 * Base widget lifecycle: the panel sets host and panel, calls attach to store the context, then
 * calls createView. detach clears the context, and a visibility change that is still queued then
 * does nothing.
 */
package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

/**
 * UI 组件基类，处理好Widget的生命周期
 */
public abstract class Widget<H> {
    public H host;
    public WidgetPanel panel;
    public Context context;
    public View view;   // 组件的View，由createView创建，安装时添加到WidgetPanel

    /**
     * @return 该组件的View, 提供给继承者实现
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 设置Widget可见性
     */
    public final void setWidgetVisible(final boolean visible) {
        if (view == null) {
            return;
        }
        // Deferred through the view's message queue, so callers on any thread can use it.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Hidden means INVISIBLE, not GONE, and the callback fires only when the
                // VISIBLE-or-not state flips. Going from GONE to shown calls it, while going from
                // GONE to hidden only sets INVISIBLE.
                if (context != null && view != null) {
                    int visibility = visible ? View.VISIBLE : View.INVISIBLE;
                    int currVisibility = view.getVisibility();
                    if (currVisibility != visibility) {
                        view.setVisibility(visibility);
                    }
                    boolean currVisible = (currVisibility == View.VISIBLE);
                    if (currVisible != visible) {
                        onVisibilityChanged(visible);
                    }
                }
            }
        });
    }

    public void onVisibilityChanged(boolean visible) {
        // 相对于INVISIBLE、VISIBLE之间变换才会调用
    }

    @CallSuper
    public void attach(Context context) {
        this.context = context;
    }

    @CallSuper
    public void detach() {
        this.context = null;
    }
}
