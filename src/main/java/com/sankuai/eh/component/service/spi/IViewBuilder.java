/*
 * Contract for assembling a container screen piece by piece: window, title bar, status bar,
 * content inside a parent, and entry and exit transitions for an activity.
 */
package com.sankuai.eh.component.service.spi;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

public interface IViewBuilder {
    void buildWindow(Window window);

    void buildTitleBar();

    void buildStatusBar();

    void buildContentView(ViewGroup parent);

    void buildTransitionIn(Activity activity);

    void buildTransitionOut(Activity activity);
}
