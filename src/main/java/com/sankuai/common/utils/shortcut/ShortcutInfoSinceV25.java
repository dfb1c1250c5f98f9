/*
 * Holds the fields of an API 25+ launcher shortcut and turns them into a platform ShortcutInfo.
 * isValid is a separate check, and toPlatformShortcut does not call it, so callers must check
 * validity first themselves.
 */
package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

class ShortcutInfoSinceV25 {
    public String shortcutId;
    public String shortLabel;
    public String longLabel;
    public String disabledMessage;
    public Icon icon;
    public Intent[] intents;
    public int rank = Integer.MAX_VALUE;

    public static class Builder {
        public ShortcutInfoSinceV25 info;

        public Builder() {
            info = new ShortcutInfoSinceV25();
        }
    }

    public ShortcutInfoSinceV25() {
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo toPlatformShortcut(Context context, ShortcutInfoSinceV25 info) {
        // The shortcut id is the builder's key; labels and the disabled message are set only when
        // non-empty, and the icon only when non-null.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, info.shortcutId);
        if (info.icon != null) {
            builder.setIcon(info.icon);
        }
        if (!TextUtils.isEmpty(info.shortLabel)) {
            builder.setShortLabel(info.shortLabel);
        }
        if (!TextUtils.isEmpty(info.longLabel)) {
            builder.setLongLabel(info.longLabel);
        }
        if (!TextUtils.isEmpty(info.disabledMessage)) {
            builder.setDisabledMessage(info.disabledMessage);
        }
        // A negative rank is clamped to 0, so -3 becomes 0. The default Integer.MAX_VALUE passes
        // through unchanged.
        if (info.rank >= 0) {
            builder.setRank(info.rank);
        } else {
            builder.setRank(0);
        }
        // Intents are passed as they are, even when null or empty; isValid is what rejects those
        // cases.
        builder.setIntents(info.intents);
        return builder.build();
    }

    /**
     * 快捷方式信息是否有效
     */
    public static boolean isValid(ShortcutInfoSinceV25 info) {
        if (info == null) {
            return false;
        }
        if (TextUtils.isEmpty(info.shortcutId)) {
            return false;
        }
        // One label is enough: an empty short label with a non-empty long label still passes.
        if (TextUtils.isEmpty(info.shortLabel) && TextUtils.isEmpty(info.longLabel)) {
            return false;
        }
        if (info.icon == null) {
            return false;
        }
        if (info.intents == null || info.intents.length == 0) {
            return false;
        }
        return true;
    }

}
