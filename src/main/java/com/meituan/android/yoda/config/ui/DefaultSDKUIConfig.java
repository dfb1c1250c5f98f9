/*
 * Supplies the SDK's default UI settings. Most drawable and text getters return null or empty
 * strings, while the colour getters resolve R.color resources through Utils.f. Each cached colour
 * field starts at -1, and its getter fills it on the first call and returns the stored value
 * afterwards. A caller can therefore preset a public field to anything other than -1 before the
 * first read and get that value back instead of the resource. Theme, loading style and the config
 * flags are fixed constants.
 */
package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.Utils;

import org.json.JSONObject;

class DefaultSDKUIConfig implements ISDKUIConfig {

    public String commonThemeColor;

    public String buttonTextColor;

    /**
     * {@link ISDKUIConfig#getPrimaryColor()}
     */
    public int primaryColor = -1;
    public int primaryColorRes = R.color.yoda_colorPrimary;

    /**
     * {@link ISDKUIConfig#getToolbarBackArrowColor()}
     */
    public int toolbarBackArrowColor = -1;

    /**
     * {@link ISDKUIConfig#getToolbarTitleColor()}
     */
    public int toolbarTitleColor = -1;

    /**
     * {@link ISDKUIConfig#getFrameColor()}
     */
    public int frameColor = -1;

    public int nineDiagramTextColor = -1;

    /**
     * {@link ISDKUIConfig#getTextColor()}
     */
    public int textColor = -1;

    /**
     * {@link ISDKUIConfig#getBackgroundActiveColor()} 
     */
    public int backgroundActiveColor = -1;

    /**
     * {@link ISDKUIConfig#getBackgroundNormalColor()}
     */
    public int backgroundNormalColor = -1;

    /**
     * {@link ISDKUIConfig#getBackgroundBanColor()}
     */
    public int backgroundBanColor = -1;

    public DefaultSDKUIConfig() {
    }

    /**
     * Constant R.style.YodaThemeBase; usingBusinessTheme returning false goes with it.
     */
    @Override
    public int getTheme() {
        return R.style.YodaThemeBase;
    }

    @Override
    public boolean usingBusinessTheme() {
        return false;
    }

    /**
     * 是否使用新版UI配置接口
     *
     * @return 是否使用新版API接口，默认为true
     */
    @Override
    public boolean usingNewConfigAPI() {
        return true;
    }

    /**
     * Final, so a subclass cannot replace the loading style value 1.
     */
    @Override
    public final int getLoadingStyle() {
        return 1;
    }

    @Override
    public String getSnackBar() {
        return null;
    }

    /**
     * Returns an empty string rather than null, unlike getSnackBar and getSlideDialogTitle.
     */
    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public ViewInfo getViewWhenMobilePhoneUnavailable() {
        return null;
    }

    @Override
    public Drawable getNineDiagramDividerDrawable() {
        return null;
    }

    @Override
    public Drawable getDialogBackgroundDrawable() {
        return null;
    }

    @Override
    public String getSlideDialogTitle() {
        return null;
    }

    @Override
    public Drawable getDialogSlideErrorBackgroundDrawable() {
        return null;
    }

    @Override
    public Drawable getButtonBackgroundDrawable() {
        return null;
    }

    @Override
    public Drawable getContainerBackgroundDrawable() {
        return null;
    }

    /**
     * Builds a new ColorDrawable on every call, so callers never share one instance, and unlike
     * the int colour getters the colour is not cached.
     */
    @Override
    public Drawable getToolbarBackgroundDrawable() {
        return new ColorDrawable(Utils.f(R.color.yoda_default_status_background_color));
    }

    @Override
    public Drawable getNineDiagramCloseDrawable() {
        return null;
    }

    @Override
    public Drawable getSlideProgressDrawable() {
        return null;
    }

    @Override
    public Drawable getKeyProgressDrawable() {
        return null;
    }

    @Override
    public Drawable getSuccessProgressDrawable() {
        return null;
    }

    @Override
    public Drawable getFailedProgressDrawable() {
        return null;
    }

    /**
     * Example: with primaryColor still at -1, the first call stores the value Utils.f gives for
     * R.color.yoda_colorPrimary, and later calls return that stored int without another lookup. If
     * a caller had set primaryColor to 0xFF00AA00 beforehand, that value is returned unchanged.
     */
    @Override
    public int getPrimaryColor() {
        if (primaryColor == -1) {
            primaryColor = Utils.f(R.color.yoda_colorPrimary);
        }
        return primaryColor;
    }

    @Override
    public boolean hasTransPrimaryColor() {
        return false;
    }

    /**
     * Returns an empty string, and hasTransCommonThemeColor reports no transparency.
     */
    @Override
    public String getCommonThemeColor() {
        return "";
    }

    @Override
    public boolean hasTransCommonThemeColor() {
        return false;
    }

    @Override
    public int getToolbarBackArrowColor() {
        if (toolbarBackArrowColor == -1) {
            toolbarBackArrowColor = Utils.f(R.color.yoda_default_status_arrow_color);
        }
        return toolbarBackArrowColor;
    }

    @Override
    public int getToolbarTitleColor() {
        if (toolbarTitleColor == -1) {
            toolbarTitleColor = Utils.f(R.color.yoda_default_status_title_color);
        }
        return toolbarTitleColor;
    }

    @Override
    public int getFrameColor() {
        if (frameColor == -1) {
            frameColor = Utils.f(R.color.yoda_default_frame_color);
        }
        return frameColor;
    }

    /**
     * Returns the constant -1; unlike the other colour getters it performs no resource lookup.
     */
    @Override
    public int getNineDiagramTextColor() {
        return -1;
    }

    /**
     * Unlike the cached getters, this resolves the cursor colour resource on every call and has no
     * backing field a caller could preset.
     */
    @Override
    public int getCursorColor() {
        return Utils.f(R.color.yoda_default_cursor_color);
    }

    @Override
    public int getTextColor() {
        if (textColor == -1) {
            textColor = Utils.f(R.color.yoda_default_text_color);
        }
        return textColor;
    }

    /**
     * Returns an empty string as the button text colour, and hasTransButtonTextColor stays false.
     */
    @Override
    public String getButtonTextColor() {
        return "";
    }

    @Override
    public boolean hasTransButtonTextColor() {
        return false;
    }

    @Override
    public int getBackgroundActiveColor() {
        if (backgroundActiveColor == -1) {
            backgroundActiveColor = Utils.f(R.color.yoda_default_btn_background_active_color);
        }
        return backgroundActiveColor;
    }

    @Override
    public int getBackgroundNormalColor() {
        if (backgroundNormalColor == -1) {
            backgroundNormalColor = Utils.f(R.color.yoda_default_btn_background_normal_color);
        }
        return backgroundNormalColor;
    }

    @Override
    public int getBackgroundBanColor() {
        if (backgroundBanColor == -1) {
            backgroundBanColor = Utils.f(R.color.yoda_default_btn_background_ban_color);
        }
        return backgroundBanColor;
    }

    /**
     * No JSON UI config is supplied by default, so null is returned; getFaceMaskMode likewise
     * returns the constant 0.
     */
    @Override
    public JSONObject getUIConfig() {
        return null;
    }

    @Override
    public int getFaceMaskMode() {
        return 0;
    }
}
