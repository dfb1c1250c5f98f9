/*
 * Decides whether an entry of a given type can perform a given work code on this device, combining
 * the Android version, pin-request support from ShortcutManager or AppWidgetManager, ROM checks
 * from RomUtils and launcher probing through LauncherUtils. Type 1 depends only on version and
 * code, type 2 uses pin support on API 26 and later and launcher probes below that, and type 3
 * needs widget pin support. Probe results below API 26 are stored in LauncherUtils.supportCache,
 * so later calls read the stored answer instead of probing again.
 */
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

public class SupportUtils {

    public static boolean isShortcutType(int type) {
        return type == 2;
    }

    public static boolean isAppWidgetType(int type) {
        return type == 3;
    }

    /**
     * 判断类型为{@code shortcutType}的快捷方式或者Widget是否被支持
     *
     * @param context
     * @param shortcutType      入口类型
     * @param workCode  执行的动作
     * @return 是否支持
     */
    public static boolean isShortcutSupported(Context context, int shortcutType, int workCode) {
        boolean isShortcutSupport = false;

        // Type 1 needs API 25 (N_MR1) or later and one of four codes; it never touches the
        // context, so a null context still works here.
        if (shortcutType == 1) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                    && (workCode == 1 || workCode == 256 || workCode == 16 || workCode == 17);
        }

        if (isShortcutType(shortcutType)) {
            // 大于android7.1.1，即android8.0之上
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                boolean isRequestPinShortcutSupported = false;
                if (context != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    ShortcutManager shortcutManager;
                    shortcutManager = (ShortcutManager) context.getApplicationContext().getSystemService(Context.SHORTCUT_SERVICE);
                    // A failing call, including a NullPointerException from a missing service, is
                    // caught and leaves support false.
                    try {
                        isRequestPinShortcutSupported = shortcutManager.isRequestPinShortcutSupported();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The accepted codes differ from the launcher path below: with pin support, code
                // 257 returns true while code 256 returns false.
                return isRequestPinShortcutSupported
                        && (workCode == 1 || workCode == 257 || workCode == 272 || workCode == 16 || workCode == 17);
            }

            // Codes not listed here, such as 257, fall to default and return false.
            switch (workCode) {
                case 1:
                    isShortcutSupport = LauncherUtils.canCreateShortcut(context);
                    break;
                case 256:
                case 17:
                    // Codes 256 and 17 share the is_delete_supported entry, so the ROM and
                    // launcher class-name check runs only until the first answer is stored.
                    if (LauncherUtils.supportCache.get("is_delete_supported") != null) {
                        isShortcutSupport = LauncherUtils.supportCache.get("is_delete_supported");
                    } else {
                        boolean isRestrictedRom = RomUtils.isRestrictedRom();

                        // 受限ROM上不再查询入口类名
                        isShortcutSupport = !isRestrictedRom
                                && !TextUtils.isEmpty(LauncherUtils.getLauncherClassName(context));

                        LauncherUtils.supportCache.put("is_delete_supported", isShortcutSupport);
                    }
                    break;
                case 16:
                    if (LauncherUtils.supportCache.get("is_query_supported") != null) {
                        isShortcutSupport = LauncherUtils.supportCache.get("is_query_supported");
                    } else {
                        // On an OPPO ROM the launcher provider is never queried, and false is
                        // cached.
                        if (!RomUtils.isRom("OPPO")) {
                            try {
                                Cursor cursor = context.getContentResolver().query(LauncherUtils.getLauncherContentUri(context), null, null, null, null);
                                // Support requires a non-null cursor with at least one row; an
                                // empty or null cursor counts as unsupported.
                                boolean hasRows = cursor != null && cursor.getCount() != 0;
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }
                                isShortcutSupport = hasRows;
                            } catch (Exception ignored) {
                            }
                        }

                        LauncherUtils.supportCache.put("is_query_supported", isShortcutSupport);
                    }
                    break;
                default:
                    break;
            }

            return isShortcutSupport;
        }

        if (isAppWidgetType(shortcutType)) {

            // Widget pinning needs a non-null context, API 26 or later, and a ROM that RomUtils
            // does not report as SAMSUNG.
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !RomUtils.isRom("SAMSUNG")) {
                AppWidgetManager appWidgetManager = context.getApplicationContext().getSystemService(AppWidgetManager.class);
                if (appWidgetManager != null) {
                    try {
                        // Only codes 1, 16 and 17 qualify, and any exception from the manager
                        // yields false.
                        if (appWidgetManager.isRequestPinAppWidgetSupported() && (workCode == 1 || workCode == 16 || workCode == 17)) {
                            return true;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            return false;

        }

        // A type other than 1, 2 or 3 is never supported.
        return false;
    }
}
