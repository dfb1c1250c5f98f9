/*
 * Holds a shortcut id, an AppWidgetProvider class and RemoteViews as public mutable fields; the
 * nested Builder only creates one empty instance for callers to fill.
 */
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetProvider;
import android.widget.RemoteViews;

class ShortcutWidgetInfo {

    public String                       shortcutId;
    public Class<? extends AppWidgetProvider> providerClass;
    public RemoteViews                  remoteViews;

    public ShortcutWidgetInfo() {
    }

    public static class Builder {

        public ShortcutWidgetInfo shortcutWidgetInfo = new ShortcutWidgetInfo();
    }

}
