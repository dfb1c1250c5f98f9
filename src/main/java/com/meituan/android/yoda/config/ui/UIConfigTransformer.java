/*
 * Turns a business-supplied IBusinessUIConfig into the colors, strings and drawables returned by
 * the SDK's UI getters. The constructor reads theme attributes once, through one of two attribute
 * sets. Which set it uses depends on whether the business theme defines the status background
 * color. Colors are stored as ints, and drawable attributes as DrawableEntry records. Each
 * drawable getter resolves its entry lazily through resolveDrawable and caches the result behind a
 * WeakReference, so it is rebuilt after collection. Throughout, -1 means unset, and most getters
 * then fall back to the superclass value.
 */
package com.meituan.android.yoda.config.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.SafeTypedArray;
import com.meituan.android.yoda.util.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class UIConfigTransformer extends DefaultSDKUIConfig {

    /**
     * Holds either a resource id or a literal color for one theme attribute, with -1 meaning
     * absent; createDrawableEntry fills color only when no resource id was found.
     */
    public static class DrawableEntry {
        public int resourceId = -1;
        public int color = -1;
    }

    /**
     * -1 means no business theme; getTheme then returns YodaThemeBase and usingBusinessTheme
     * returns false.
     */
    public int theme = -1;
    public IBusinessUIConfig businessUIConfig;
    public String toolbarTitle = null;
    public JSONObject uiConfig = null;
    public String snackBar = null;
    public String slideDialogTitle = null;
    public int faceMaskMode = 0;
    /**
     * True when attributes were read from the YodaBase styleable, false when the
     * YodaUIBusinessConfig set was used.
     */
    public boolean newConfigApi = true;

    /**
     * With a null business config every field keeps its initializer, so the getters return
     * superclass values, null, empty strings or the built-in fallbacks.
     */
    public UIConfigTransformer(@NonNull Context context, IBusinessUIConfig uiConfig) {
        businessUIConfig = uiConfig;
        if (!(businessUIConfig == null)) {
            toolbarTitle = businessUIConfig.getToolbarTitle();
            snackBar = businessUIConfig.getSnackBar();
            int currentTheme = businessUIConfig.getTheme();
            // theme still holds its -1 initializer here, so this block runs only for a real
            // business style; a business theme of -1 skips all attribute parsing.
            if (currentTheme != theme) {
                theme = currentTheme;
                if (theme == -1) {
                    newConfigApi = true;
                } else {
                    // A theme that sets yoda_status_background_color selects the
                    // YodaUIBusinessConfig set: a defined color gives backgroundColor != -1 and
                    // newConfigApi false. This probe array is recycled before either branch opens
                    // its own.
                    SafeTypedArray businessArray =
                            new SafeTypedArray(context, null, R.styleable.YodaUIBusinessConfig, theme);
                    int backgroundColor = businessArray.getColor(R.styleable.YodaUIBusinessConfig_yoda_status_background_color);
                    businessArray.recycle();
                    newConfigApi = (backgroundColor == -1);
                }
                if (newConfigApi) {
                    SafeTypedArray ta = new SafeTypedArray(context, null, R.styleable.YodaBase, theme);
                    toolbarBackArrowColor = ta.getColor(R.styleable.YodaBase_yodaToolbarNavigationIconColor);

                    nineDiagramTextColor = ta.getColor(R.styleable.YodaBase_yodaCursorColor);

                    slideDialogTitle = ta.getString(R.styleable.YodaBase_yodaSlideDialogTitle);

                    // Replaces the snack bar text taken from the business config a few lines
                    // earlier with whatever the theme supplies.
                    snackBar = ta.getString(R.styleable.YodaBase_yodaSnackBar);

                    containerBackgroundEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaContainerBackgroundDrawable);

                    dialogBackgroundEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaDialogBackgroundDrawable);

                    dialogSlideErrorBackgroundEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaDialogSlideErrorBackgroundDrawable);

                    slideProgressEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaSlideProgressDrawable);

                    keyProgressEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaSlideKeyDrawable);

                    successProgressEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaSlideSuccessDrawable);

                    failedProgressEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaSlideFailedDrawable);

                    nineDiagramDividerEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaNineDiagramDividerDrawable);

                    nineDiagramCloseEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaNineDiagramCloseDrawable);

                    nineDiagramTextColorEntry
                            = createDrawableEntry(ta, R.styleable.YodaBase_yodaNineDiagramTextColor);

                    buttonTextColor = ta.getString(R.styleable.YodaBase_yodaCommonThemeColor);

                    commonThemeColor = ta.getString(R.styleable.YodaBase_yodaButtonTextColor);

                    // Recycled before the next array is opened; the entries built above hold only
                    // ints, so nothing refers to this array afterwards.
                    ta.recycle();

                    // colorPrimary is read both as a color and as a resource id. The id lets
                    // hasTransPrimaryColor tell whether the theme still points at the SDK's own
                    // yoda_colorPrimary. If getResourceId throws, the id stays -1.
                    SafeTypedArray appCompatArray = new SafeTypedArray(context, null, R.styleable.AppCompatTheme, theme);
                    int colorPrimaryIndex = R.styleable.AppCompatTheme_colorPrimary;
                    primaryColor = appCompatArray.getColor(colorPrimaryIndex);
                    int colorPrimaryRes = -1;
                    try {
                        colorPrimaryRes = appCompatArray.typedArray.getResourceId(colorPrimaryIndex, -1);
                    } catch (Exception e) {
                    }
                    primaryColorRes = colorPrimaryRes;

                    // In this path the text color mirrors the primary color.
                    textColor = primaryColor;

                    appCompatArray.recycle();
                } else {
                    // Reads toolbar, frame, text and state colors from the YodaUIBusinessConfig
                    // attribute set.
                    SafeTypedArray ta =
                            new SafeTypedArray(context, null, R.styleable.YodaUIBusinessConfig, theme);
                    toolbarBackArrowColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_status_backArrow_color);

                    toolbarTitleColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_status_title_color);

                    toolbarBackgroundEntry =
                            createDrawableEntry(ta, R.styleable.YodaUIBusinessConfig_yoda_status_background_color);

                    frameColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_frame_color);

                    textColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_text_color);

                    backgroundActiveColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_background_active_color);

                    backgroundNormalColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_background_normal_color);

                    nineDiagramTextColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_cursor_color);
                    // An unset cursor color falls back to the normal background color. For
                    // example, a cursor of -1 with a normal background of 0xFF00AA00 leaves
                    // nineDiagramTextColor at 0xFF00AA00.
                    if (nineDiagramTextColor == -1) {
                        nineDiagramTextColor = backgroundNormalColor;
                    }

                    backgroundBanColor = ta.getColor(R.styleable.YodaUIBusinessConfig_yoda_background_ban_color);

                    buttonBackgroundEntry
                            = createDrawableEntry(ta, R.styleable.YodaUIBusinessConfig_yoda_button_background_drawable);

                    // The nine-diagram drawables and text color come from YodaBase in this path as
                    // well, so both paths fill these three entries.
                    SafeTypedArray baseArray = new SafeTypedArray(context, null, R.styleable.YodaBase, theme);
                    nineDiagramDividerEntry
                            = createDrawableEntry(baseArray, R.styleable.YodaBase_yodaNineDiagramDividerDrawable);

                    nineDiagramCloseEntry
                            = createDrawableEntry(baseArray, R.styleable.YodaBase_yodaNineDiagramCloseDrawable);

                    nineDiagramTextColorEntry
                            = createDrawableEntry(baseArray, R.styleable.YodaBase_yodaNineDiagramTextColor);
                    baseArray.recycle();

                    ta.recycle();

                    // In this path the assignment runs the other way from the YodaBase path:
                    // primary color copies text color.
                    primaryColor = textColor;
                }
            }
            // Read after theme parsing, whether or not a theme was given.
            this.uiConfig = businessUIConfig.getUIConfig();
            faceMaskMode = businessUIConfig.getFaceMaskMode();

            // A key overrides a field only when it is present with a non-empty string.
            // yodaCommonThemeColor is written to buttonTextColor, which getCommonThemeColor
            // returns, and yodaButtonTextColor is written to commonThemeColor, which
            // getButtonTextColor returns.
            if (this.uiConfig != null) {
                if (this.uiConfig.has("yodaCommonThemeColor")) {
                    String commonThemeColor = this.uiConfig.optString("yodaCommonThemeColor");
                    if (!TextUtils.isEmpty(commonThemeColor)) {
                        this.buttonTextColor = commonThemeColor;
                    }
                }
                if (this.uiConfig.has("yodaButtonTextColor")) {
                    String yodaButtonTextColor = this.uiConfig.optString("yodaButtonTextColor");
                    if (!TextUtils.isEmpty(yodaButtonTextColor)) {
                        this.commonThemeColor = yodaButtonTextColor;
                    }
                }
            }
        }
    }

    /**
     * Weak cache of the resolved toolbar drawable; once it is collected, the next call resolves
     * the entry again.
     */
    public WeakReference<Drawable> toolbarBackgroundRef;

    public DrawableEntry toolbarBackgroundEntry = null;

    /**
     * Only the YodaUIBusinessConfig path sets toolbarBackgroundEntry. If there is no entry, or it
     * resolves to nothing, the superclass drawable is returned and nothing is cached.
     */
    @Override
    public final Drawable getToolbarBackgroundDrawable() {
        if (null != toolbarBackgroundRef && null != toolbarBackgroundRef.get()) {
            return toolbarBackgroundRef.get();
        }

        if (null != toolbarBackgroundEntry) {
            Drawable dr = resolveDrawable(toolbarBackgroundEntry);
            if (null != dr) {
                toolbarBackgroundRef = new WeakReference<>(dr);
                return dr;
            } else {
                return super.getToolbarBackgroundDrawable();
            }
        } else {
            return super.getToolbarBackgroundDrawable();
        }
    }

    public WeakReference<Drawable> buttonBackgroundRef;
    public DrawableEntry buttonBackgroundEntry = null;

    /**
     * Same caching pattern as the toolbar getter, but with no superclass fallback: no entry, or an
     * unresolvable one, yields null.
     */
    @Override
    public final Drawable getButtonBackgroundDrawable() {
        if (null != buttonBackgroundRef && null != buttonBackgroundRef.get()) {
            return buttonBackgroundRef.get();
        }
        if (null != buttonBackgroundEntry) {
            Drawable dr = resolveDrawable(buttonBackgroundEntry);
            if (null != dr) {
                buttonBackgroundRef = new WeakReference<>(dr);
                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    public WeakReference<Drawable> containerBackgroundRef;

    public DrawableEntry containerBackgroundEntry = null;

    /**
     * Only the YodaBase path fills containerBackgroundEntry, so under the other attribute set this
     * returns null.
     */
    @Override
    public final Drawable getContainerBackgroundDrawable() {
        if (null != containerBackgroundRef && null != containerBackgroundRef.get()) {
            return containerBackgroundRef.get();
        }
        if (null != containerBackgroundEntry) {
            Drawable dr = resolveDrawable(containerBackgroundEntry);
            if (null != dr) {
                containerBackgroundRef = new WeakReference<>(dr);

                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public WeakReference<Drawable> dialogBackgroundRef;

    public DrawableEntry dialogBackgroundEntry = null;

    /**
     * Defaults to a white ColorDrawable. When an entry exists but does not resolve, the white
     * fallback is cached. When there is no entry at all, a new white drawable is built on every
     * call.
     */
    @Override
    public final Drawable getDialogBackgroundDrawable() {
        if (null != dialogBackgroundRef && null != dialogBackgroundRef.get()) {
            return dialogBackgroundRef.get();
        }

        if (null != dialogBackgroundEntry) {
            Drawable dr = resolveDrawable(dialogBackgroundEntry);
            if (null != dr) {
                dialogBackgroundRef = new WeakReference<>(dr);

                return dr;
            } else {
                ColorDrawable bg =  new ColorDrawable(Color.WHITE);
                dialogBackgroundRef = new WeakReference<>(bg);
                return bg;
            }
        } else {
            return new ColorDrawable(Color.WHITE);
        }
    }

    public WeakReference<Drawable> dialogSlideErrorBackgroundRef;

    public DrawableEntry dialogSlideErrorBackgroundEntry = null;

    /**
     * Uncached null when the entry is absent or resolves to nothing, so each later call tries
     * again.
     */
    @Override
    public final Drawable getDialogSlideErrorBackgroundDrawable() {
        if (null != dialogSlideErrorBackgroundRef && null != dialogSlideErrorBackgroundRef.get()) {
            return dialogSlideErrorBackgroundRef.get();
        }

        if (null != dialogSlideErrorBackgroundEntry) {
            Drawable dr = resolveDrawable(dialogSlideErrorBackgroundEntry);
            if (null != dr) {
                dialogSlideErrorBackgroundRef = new WeakReference<>(dr);

                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public WeakReference<Drawable> slideProgressRef;

    public DrawableEntry slideProgressEntry = null;

    /**
     * Same weak-cache pattern; only the YodaBase path fills slideProgressEntry.
     */
    @Override
    public final Drawable getSlideProgressDrawable() {
        if (null != slideProgressRef && null != slideProgressRef.get()) {
            return slideProgressRef.get();
        }

        if (null != slideProgressEntry) {
            Drawable dr = resolveDrawable(slideProgressEntry);
            if (null != dr) {
                slideProgressRef = new WeakReference<>(dr);

                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public WeakReference<Drawable> keyProgressRef;
    public DrawableEntry keyProgressEntry = null;

    /**
     * Same weak-cache pattern, returning null when the key entry is missing or unresolvable.
     */
    @Override
    public final Drawable getKeyProgressDrawable() {
        if (null != keyProgressRef && null != keyProgressRef.get()) {
            return keyProgressRef.get();
        }

        if (null != keyProgressEntry) {
            Drawable dr = resolveDrawable(keyProgressEntry);
            if (null != dr) {
                keyProgressRef = new WeakReference<>(dr);

                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public WeakReference<Drawable> successProgressRef;

    public DrawableEntry successProgressEntry = null;

    /**
     * Same weak-cache pattern for the success state drawable.
     */
    @Override
    public final Drawable getSuccessProgressDrawable() {
        if (null != successProgressRef && null != successProgressRef.get()) {
            return successProgressRef.get();
        }

        if (null != successProgressEntry) {
            Drawable dr = resolveDrawable(successProgressEntry);
            if (null != dr) {
                successProgressRef = new WeakReference<>(dr);

                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public WeakReference<Drawable> failedProgressRef;
    public DrawableEntry failedProgressEntry;

    /**
     * Same weak-cache pattern for the failed state drawable.
     */
    @Override
    public final Drawable getFailedProgressDrawable() {
        if (null != failedProgressRef && null != failedProgressRef.get()) {
            return failedProgressRef.get();
        }

        if (null != failedProgressEntry) {
            Drawable dr = resolveDrawable(failedProgressEntry);
            if (null != dr) {
                failedProgressRef = new WeakReference<>(dr);
                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public WeakReference<Drawable> nineDiagramDividerRef;
    public DrawableEntry nineDiagramDividerEntry;

    /**
     * Both constructor paths fill this entry whenever a business theme was parsed.
     */
    @Override
    public final Drawable getNineDiagramDividerDrawable() {
        if (null != nineDiagramDividerRef && null != nineDiagramDividerRef.get()) {
            return nineDiagramDividerRef.get();
        }

        if (null != nineDiagramDividerEntry) {
            Drawable dr = resolveDrawable(nineDiagramDividerEntry);
            if (null != dr) {
                nineDiagramDividerRef = new WeakReference<>(dr);

                return dr;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public WeakReference<Drawable> nineDiagramCloseRef;
    public DrawableEntry nineDiagramCloseEntry;

    /**
     * Falls back to yoda_icon_delete. The fallback is cached only when an entry exists; with no
     * entry, it is resolved from a fresh DrawableEntry on every call.
     */
    @Override
    public final Drawable getNineDiagramCloseDrawable() {
        if (null != nineDiagramCloseRef && null != nineDiagramCloseRef.get()) {
            return nineDiagramCloseRef.get();
        }

        if (null != nineDiagramCloseEntry) {
            Drawable dr = resolveDrawable(nineDiagramCloseEntry);
            if (dr == null) {
                dr = Utils.getDrawable(R.drawable.yoda_icon_delete);
            }
            if (null != dr) {
                nineDiagramCloseRef = new WeakReference<>(dr);

                return dr;
            } else {
                return null;
            }
        } else {
            DrawableEntry entry = new DrawableEntry();
            entry.resourceId = R.drawable.yoda_icon_delete;
            return resolveDrawable(entry);
        }
    }

    public WeakReference<Integer> nineDiagramTextColorRef;
    public DrawableEntry nineDiagramTextColorEntry;

    /**
     * Uses only the entry's literal color. An entry that holds a resource reference has color -1,
     * so this returns -1, as it does when there is no entry.
     */
    @Override
    public final int getNineDiagramTextColor() {
        Integer cachedColor = null != nineDiagramTextColorRef ? nineDiagramTextColorRef.get() : null;
        if (null != cachedColor) {
            return cachedColor;
        }

        if (null != nineDiagramTextColorEntry) {
            int color = nineDiagramTextColorEntry.color;
            if (color != -1) {
                nineDiagramTextColorRef = new WeakReference<>(color);
                return color;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Delegates to the business config, or returns null without one.
     */
    @Override
    public final IBusinessUIConfig.ViewInfo getViewWhenMobilePhoneUnavailable() {
        if (businessUIConfig != null) {
            return businessUIConfig.getViewWhenMobilePhoneUnavailable();
        }
        return null;
    }

    @Override
    public final boolean usingNewConfigAPI() {
        return newConfigApi;
    }

    @Override
    public final boolean usingBusinessTheme() {
        return theme != -1;
    }

    // Stores the attribute's resource id, or its color when it is not a resource reference.
    public final DrawableEntry createDrawableEntry(SafeTypedArray array, int index) {
        DrawableEntry entry = new DrawableEntry();
        int resId = -1;
        try {
            resId = array.typedArray.getResourceId(index, -1);
        } catch (Exception e) {
        }
        entry.resourceId = resId;
        if (resId == -1) {
            entry.color = array.getColor(index);
        }
        return entry;
    }

    /**
     * Tries the resource id first; if Utils.getDrawable returns null, the literal color is used.
     * With both at -1 the result is null. An exception while building the ColorDrawable leaves
     * null.
     */
    public final Drawable resolveDrawable(DrawableEntry entry) {
        if (entry == null) {
            return null;
        }
        Drawable drawable = null;
        if (entry.resourceId != -1) {
            drawable = Utils.getDrawable(entry.resourceId);
        }
        if (drawable == null && entry.color != -1) {
            try {
                drawable = new ColorDrawable(entry.color);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    /**
     * Falls back to the SDK base style when no business theme was set.
     */
    @Override
    public final int getTheme() {
        if (theme == -1) {
            return R.style.YodaThemeBase;
        } else {
            return theme;
        }
    }

    @Override
    public final JSONObject getUIConfig() {
        return uiConfig == null ? null : uiConfig;
    }

    /**
     * Accepts only a seven-character string starting with '#'. "#1A2B3C" passes, while "#FF1A2B3C"
     * (length 9) does not; the digits themselves are not checked.
     */
    @Override
    public final boolean hasTransButtonTextColor() {
        return !TextUtils.isEmpty(commonThemeColor) && commonThemeColor.startsWith("#") && commonThemeColor.length() == 7;
    }

    /**
     * Returns an empty string rather than null, so callers can pair it with
     * hasTransButtonTextColor.
     */
    @Override
    public final String getButtonTextColor() {
        return !TextUtils.isEmpty(commonThemeColor) ? commonThemeColor : "";
    }

    @Override
    public final boolean hasTransCommonThemeColor() {
        // Same #RRGGBB length rule as hasTransButtonTextColor, applied to the string that
        // getCommonThemeColor returns.
        return !TextUtils.isEmpty(buttonTextColor) && buttonTextColor.startsWith("#") && buttonTextColor.length() == 7;
    }

    @Override
    public final String getCommonThemeColor() {
        return !TextUtils.isEmpty(buttonTextColor) ? buttonTextColor : "";
    }

    /**
     * True only when a primary color was read and its resource is not the SDK's own
     * yoda_colorPrimary. Under the YodaUIBusinessConfig path primaryColorRes is never assigned
     * here, so the outcome rests on its inherited value.
     */
    @Override
    public final boolean hasTransPrimaryColor() {
        return primaryColor != -1 && primaryColorRes != R.color.yoda_colorPrimary;
    }

    @Override
    public final int getPrimaryColor() {
        return primaryColor == -1 ? super.getPrimaryColor() : primaryColor;
    }

    /**
     * This and the color getters that follow return the theme value unless it is -1, in which case
     * the superclass default applies.
     */
    @Override
    public final int getBackgroundActiveColor() {
        return backgroundActiveColor == -1 ? super.getBackgroundActiveColor() : backgroundActiveColor;
    }

    @Override
    public final int getBackgroundBanColor() {
        return backgroundBanColor == -1 ? super.getBackgroundBanColor() : backgroundBanColor;
    }

    @Override
    public final int getBackgroundNormalColor() {
        return backgroundNormalColor == -1 ? super.getBackgroundNormalColor() : backgroundNormalColor;
    }

    /**
     * Reads the nineDiagramTextColor int field, not the entry. Both paths fill that field from the
     * cursor attribute.
     */
    @Override
    public final int getCursorColor() {
        return nineDiagramTextColor == -1 ? super.getCursorColor() : nineDiagramTextColor;
    }

    @Override
    public final String getSlideDialogTitle() {
        return slideDialogTitle == null ? null : slideDialogTitle;
    }

    @Override
    public final String getSnackBar() {
        return snackBar == null ? null : snackBar;
    }

    @Override
    public final int getFaceMaskMode() {
        return faceMaskMode;
    }

    /**
     * Never returns null; a missing title becomes an empty string.
     */
    @Override
    public final String getToolbarTitle() {
        return (toolbarTitle == null) ? "" : toolbarTitle;
    }

    @Override
    public final int getToolbarBackArrowColor() {
        return toolbarBackArrowColor == -1 ? super.getToolbarBackArrowColor() : toolbarBackArrowColor;
    }

    @Override
    public final int getToolbarTitleColor() {
        return toolbarTitleColor == -1 ? super.getToolbarTitleColor() : toolbarTitleColor;
    }

    @Override
    public final int getFrameColor() {
        return frameColor == -1 ? super.getFrameColor() : frameColor;
    }

    @Override
    public final int getTextColor() {
        return textColor == -1 ? super.getTextColor() : textColor;
    }
}
