/*
 * Holds one set of shortcut data for three targets: launcher shortcuts on API 25 and later,
 * shortcuts on older versions, and home-screen widgets. Each to* method creates a fresh target
 * object through that target's Builder and copies only that target's fields across by reference.
 * Instances are built through Builder or rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, with the icon included only on API 25
 * and later.
 */
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

public class ShortcutInfoCompat implements Parcelable {
    /*
     * 桌面快捷方式
     */
    public String shortcutId;
    public String shortLabel;
    public String longLabel;
    public String disabledMessage;
    public Icon icon;
    /**
     * Defaults to Integer.MAX_VALUE and is copied unchanged by toShortcutInfo; clamping of
     * negative values happens only later, when the platform shortcut is built.
     */
    public int rank = Integer.MAX_VALUE;

    /*
     * 低于25版本的快捷方式
     */
    public String title;
    public boolean enabled;
    public Intent intent;
    public int flags;

    public Intent secondaryIntent;

    /*
     * 桌面小部件
     */
    public String widgetId;
    public Class<? extends AppWidgetProvider> widgetProvider;
    public RemoteViews remoteViews;


    /**
     * 桌面快捷方式行为
     * 通过多个intent实现连续跳转，省略中间页
     */
    public Intent[] intents;

    public static class Builder {
        /**
         * The instance is exposed directly, so callers set fields on builder.info rather than
         * through setter methods.
         */
        public ShortcutInfoCompat info;

        public Builder() {
            info = new ShortcutInfoCompat();
        }

    }

    /**
     * Private, so outside code gets instances only from Builder or the Parcel constructor.
     */
    private ShortcutInfoCompat() {
    }

    /**
     * 转换到低于25的快捷方式版本
     */
    public final ShortcutInfoBeforeV25 toLegacyShortcut() {
        // Carries over only title, intent, flags and enabled; labels, icon, intents and widget
        // fields stay behind.
        ShortcutInfoBeforeV25.Builder builder = new ShortcutInfoBeforeV25.Builder();
        ShortcutInfoBeforeV25 info = builder.info;
        info.title = this.title;
        info.intent = this.intent;
        info.flags = this.flags;
        info.enabled = this.enabled;
        return info;
    }

    /**
     * 转换到25及之后的快捷方式版本
     */
    public final ShortcutInfoSinceV25 toShortcutInfo() {
        // Copies the launcher-shortcut fields. The intents array and icon are shared with this
        // object, not duplicated.
        ShortcutInfoSinceV25.Builder builder = new ShortcutInfoSinceV25.Builder();
        ShortcutInfoSinceV25 info = builder.info;
        info.shortcutId = this.shortcutId;
        info.shortLabel = this.shortLabel;
        info.longLabel = this.longLabel;
        info.disabledMessage = this.disabledMessage;
        info.icon = this.icon;
        info.intents = this.intents;
        info.rank = this.rank;
        return info;
    }

    /**
     * 转换到桌面小部件
     */
    public final ShortcutWidgetInfo toWidgetInfo() {
        ShortcutWidgetInfo.Builder builder = new ShortcutWidgetInfo.Builder();
        ShortcutWidgetInfo info = builder.shortcutWidgetInfo;
        // The widget id is stored in the widget info's shortcutId field.
        info.shortcutId = this.widgetId;
        info.providerClass = this.widgetProvider;
        info.remoteViews = this.remoteViews;
        return info;
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortcutId);
        dest.writeString(shortLabel);
        dest.writeString(longLabel);
        dest.writeString(disabledMessage);
        // The icon is written only on API 25 and later, and the constructor reads it under the
        // same check. If only one side skipped it, every later field would be read from the wrong
        // offset.
        if (Build.VERSION.SDK_INT >= 25) {
            dest.writeParcelable(icon, flags);
        }
        // A null intents array is written as a length marker, so createTypedArray on the reading
        // side gives back null.
        dest.writeTypedArray(intents, flags);
        dest.writeInt(rank);
        dest.writeString(title);
        // The boolean travels as one byte, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeParcelable(intent, flags);
        dest.writeInt(this.flags);
        dest.writeParcelable(secondaryIntent, flags);
        dest.writeString(widgetId);
        // The class is stored by name; a null provider is written as an empty string, which the
        // constructor turns back into null.
        dest.writeString(widgetProvider == null ? "" : widgetProvider.getName());
        dest.writeParcelable(remoteViews, flags);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names.
     */
    public ShortcutInfoCompat(Parcel in) {
        shortcutId = in.readString();
        shortLabel = in.readString();
        longLabel = in.readString();
        disabledMessage = in.readString();
        if (Build.VERSION.SDK_INT >= 25) {
            icon = in.readParcelable(Icon.class.getClassLoader());
        }
        intents = in.createTypedArray(Intent.CREATOR);
        rank = in.readInt();
        title = in.readString();
        enabled = in.readByte() != 0;
        intent = in.readParcelable(Intent.class.getClassLoader());
        flags = in.readInt();
        secondaryIntent = in.readParcelable(Intent.class.getClassLoader());
        widgetId = in.readString();
        // If the named class cannot be loaded, the exception is swallowed and the provider stays
        // null, so reading continues with remoteViews.
        try {
            String providerName = in.readString();
            if (!TextUtils.isEmpty(providerName)) {
                widgetProvider = (Class<? extends AppWidgetProvider>) Class.forName(providerName);
            }
        } catch (Exception ignored) {
            widgetProvider = null;
        }
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
    }

    public static final Creator<ShortcutInfoCompat> CREATOR = new Creator<ShortcutInfoCompat>() {
        @Override
        public ShortcutInfoCompat createFromParcel(Parcel in) {
            return new ShortcutInfoCompat(in);
        }

        @Override
        public ShortcutInfoCompat[] newArray(int size) {
            return new ShortcutInfoCompat[size];
        }
    };
}
