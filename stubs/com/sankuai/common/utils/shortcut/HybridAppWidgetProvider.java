// Stand-in for the shortcut library's widget provider face: the provider class and its views.
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetProvider;
import android.widget.RemoteViews;


public interface HybridAppWidgetProvider {
    Class<? extends AppWidgetProvider> getProviderClass();

    RemoteViews getRemoteViews();
}
