// Stand-in for the shortcut library's operations: dynamic (1) and pinned (2) shortcuts through the host's ShortcutManager, widgets (3) through AppWidgetManager.
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;


import java.util.Collections;

/**
 * In add and exist checks, widget types use AppWidgetManager with the widgetProvider class;
 * otherwise shortcut types pin, disable or list pinned shortcuts, and the rest use dynamic ones.
 * Caught exceptions and refusals become code 500 with a message, success 200; updateShortcut
 * ignores type. isShortcutExist needs a matching id that is enabled.
 */
public class ShortcutUtils {
    private static ShortcutResult ok() {
        return new ShortcutResult(200, "success");
    }

    private static ShortcutInfo platform(Context context, ShortcutInfoCompat info) {
        return ShortcutInfoSinceV25.toPlatformShortcut(context, info.toShortcutInfo());
    }

    public static ShortcutResult addShortcut(Context context, ShortcutInfoCompat info, int type) {
        try {
            if (SupportUtils.isAppWidgetType(type)) {
                AppWidgetManager awm = AppWidgetManager.getInstance(context);
                boolean asked = info.widgetProvider != null
                        && awm.requestPinAppWidget(new ComponentName(context, info.widgetProvider), null, null);
                return asked ? ok() : new ShortcutResult(500, "widget not pinned");
            }
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            if (SupportUtils.isShortcutType(type)) {
                return sm.requestPinShortcut(platform(context, info), null) ? ok() : new ShortcutResult(500, "pin refused");
            }
            return sm.addDynamicShortcuts(Collections.singletonList(platform(context, info))) ? ok() : new ShortcutResult(500, "rate limited");
        } catch (Exception e) {
            return new ShortcutResult(500, String.valueOf(e.getMessage()));
        }
    }

    public static ShortcutResult deleteShortcut(Context context, ShortcutInfoCompat info, int type) {
        try {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            if (SupportUtils.isShortcutType(type)) {
                sm.disableShortcuts(Collections.singletonList(info.shortcutId));
            } else {
                sm.removeDynamicShortcuts(Collections.singletonList(info.shortcutId));
            }
            return ok();
        } catch (Exception e) {
            return new ShortcutResult(500, String.valueOf(e.getMessage()));
        }
    }

    public static ShortcutResult updateShortcut(Context context, ShortcutInfoCompat info, int type) {
        try {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            return sm.updateShortcuts(Collections.singletonList(platform(context, info))) ? ok() : new ShortcutResult(500, "rate limited");
        } catch (Exception e) {
            return new ShortcutResult(500, String.valueOf(e.getMessage()));
        }
    }

    public static boolean isShortcutExist(Context context, ShortcutInfoCompat info, int type) {
        if (SupportUtils.isAppWidgetType(type)) {
            return info.widgetProvider != null && AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, info.widgetProvider)).length > 0;
        }
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        if (sm == null) {
            return false;
        }
        for (ShortcutInfo s : SupportUtils.isShortcutType(type) ? sm.getPinnedShortcuts() : sm.getDynamicShortcuts()) {
            if (s.getId().equals(info.shortcutId) && s.isEnabled()) {
                return true;
            }
        }
        return false;
    }
}
