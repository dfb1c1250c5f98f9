/*
 * Reads action bar styling (background, title color, title size) from the activity theme, picks an
 * app display type, and decides which Yoda verification style to use. The Yoda decision combines
 * two inputs. One is a theme probe that runs once and is cached in static flags. The other is a
 * remote Horn config, parsed into the shared static yodaSafeBean. getYodaStyle calls registerHorn
 * for types 1 and 2; registerHorn first applies the config last saved in passport storage and then
 * applies each Horn update. All of this state lives in static fields shared by every caller.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.Config;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.R;
import com.meituan.passport.pojo.YodaSafeBean;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.library.IAppDisplayTypeProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class PassportDisplayUtils {

    /**
     * Filled by hasYodaThemeV1 with the theme's value as a string. It stays empty when the
     * attribute is missing, when the probe throws before reaching it, or when the probe has not
     * run.
     */
    public static String yodaButtonTextColor = "";
    public static String yodaCommonThemeColor = "";
    /**
     * Set on the first hasYodaThemeV1 call, even when that probe fails. Later calls return
     * yodaThemeV1Enabled without reading the theme again, whatever context they pass.
     */
    public static boolean yodaThemeChecked;
    public static boolean yodaThemeV1Enabled;
    /**
     * Holds the default bean until parseConfigResult swaps in a non-null parsed one. getYodaStyle
     * reads its disable flags.
     */
    public static YodaSafeBean yodaSafeBean = new YodaSafeBean();
    /**
     * Makes registerHorn load the stored config and attach the Horn listener only on its first
     * call.
     */
    public static boolean hornRegistered = false;

    /**
     * Bundles values read once from passport resources: the back icon, the action bar height and
     * 18-level text size in pixels, and the platform white color.
     */
    public static class ActionBarMockStyle {
        public Drawable backDrawable;
        public int actionBarSize;
        public int textSizeH18;
        public int whiteColor;


        public ActionBarMockStyle(Context context) {
            Resources resources = context.getResources();
            Drawable actionBarColor = resources.getDrawable(R.color.passport_meituan_color);

            backDrawable = resources.getDrawable(R.drawable.passport_actionbar_back);
            actionBarSize = resources.getDimensionPixelSize(R.dimen.passport_action_bar_size);
            textSizeH18 = resources.getDimensionPixelSize(R.dimen.passport_text_size_h18);
            whiteColor = resources.getColor(android.R.color.white);
        }
    }

    /**
     * 获得actionBar背景色
     */
    public static Drawable getActionBarBackground(Activity context) {
        // Declared outside the try so the finally block can recycle it even when getDrawable
        // throws.
        TypedArray typedArray = null;
        try {
            final TypedValue typedValue = new TypedValue();
            final Resources.Theme theme = context.getTheme();
            // Resolves the theme's actionBarStyle attribute to a style resource id; passing true
            // follows references to reach the final style.
            theme.resolveAttribute(R.attr.actionBarStyle, typedValue, true);
            int[] attribute = new int[]{R.attr.background};
            typedArray = context.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            // TypedArray.getDrawable returns null when the style defines no background, so callers
            // can receive null.
            return typedArray.getDrawable(0);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
    }

    /**
     * 获得actionBar字体色
     */
    public static int getActionBarTitleColor(Activity context) {
        //get styleId for titleStyle and background
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        // Two-step lookup: the action bar style gives the title text style, and that style gives
        // the text color.
        theme.resolveAttribute(R.attr.actionBarStyle, typedValue, true);
        TypedArray typedArray = null;
        TypedArray secondTypedArray = null;
        try {
            //get title style id
            final int titleStyleAttr = R.attr.titleTextStyle;
            final int[] titleStyleArray = new int[]{titleStyleAttr};
            final int actionBarStyle = typedValue.resourceId;
            // When the action bar style has no titleTextStyle, the passport title appearance is
            // used as the fallback style.
            typedArray = context.getTheme().obtainStyledAttributes(actionBarStyle, titleStyleArray);

            //get title style attribute
            final int titleStyle = typedArray.getResourceId(0, R.style.PassportTextAppearance_ActionBar_Title);
            //get title color attr
            final int titleStyleTextColorAttr = android.R.attr.textColor;
            final int[] titleStyleTextColorArray = new int[]{titleStyleTextColorAttr};
            secondTypedArray = context.getTheme().obtainStyledAttributes(titleStyle, titleStyleTextColorArray);

            // Falls back to white when the title style defines no textColor.
            return secondTypedArray.getColor(0, context.getResources().getColor(android.R.color.white));

        } finally {
            // Each array is recycled on its own because the second is never created if the first
            // lookup throws.
            if (null != typedArray) {
                typedArray.recycle();
            }
            if (null != secondTypedArray) {
                secondTypedArray.recycle();
            }
        }
    }


    /**
     * Uses the same two-step lookup as getActionBarTitleColor but reads android:textSize; the
     * result is in pixels for the current display.
     */
    public static int getActionBarTitleSize(Activity context) {
        //get styleId for titleStyle and background
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.actionBarStyle, typedValue, true);
        TypedArray typedArray = null;
        TypedArray secondTypedArray = null;
        try {
            //get title style id
            final int titleStyleAttr = R.attr.titleTextStyle;
            final int[] titleStyleArray = new int[]{titleStyleAttr};
            final int actionBarStyle = typedValue.resourceId;
            typedArray = context.getTheme().obtainStyledAttributes(actionBarStyle, titleStyleArray);

            //get title style attribute
            final int titleStyle = typedArray.getResourceId(0, R.style.PassportTextAppearance_ActionBar_Title);
            //get title size attr
            final int titleStyleTextColorAttr = android.R.attr.textSize;
            final int[] titleStyleTextColorArray = new int[]{titleStyleTextColorAttr};
            secondTypedArray = context.getTheme().obtainStyledAttributes(titleStyle, titleStyleTextColorArray);

            // Returns 0 when the title style defines no textSize, so callers must treat 0 as
            // unset.
            return secondTypedArray.getDimensionPixelSize(0, 0);

        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
            if (null != secondTypedArray) {
                secondTypedArray.recycle();
            }
        }
    }

    /**
     * A provider result is used only when it equals 1; any other value is ignored and the
     * PassportConfig flags decide. useDisplayType3 wins over useDisplayType2, and the default is
     * 0. Example: the provider returns 2 and both flags are false, so the result is 0.
     */
    public static int getAppDisplayType() {
        List<IAppDisplayTypeProvider> providerList = ServiceLoader.getServiceInstances(IAppDisplayTypeProvider.class,
                "app_display_type_provider", null);
        if (!CollectionUtils.isNullOrEmpty(providerList) && providerList.size() > 0) {
            IAppDisplayTypeProvider provider = providerList.get(0);
            if (provider != null) {
                int displayType = provider.getAppDisplayType();
                if (displayType == 1) {
                    return displayType;
                }
            }
        }
        if (PassportConfig.getInstance().useDisplayType3) {
            return 3;
        } else if (PassportConfig.getInstance().useDisplayType2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns true only when PassportYodaStyleV1 defines both attributes. As a side effect it
     * copies each value it finds into the static color strings.
     */
    public static boolean hasYodaThemeV1(Context context) {
        if (yodaThemeChecked) {
            return yodaThemeV1Enabled;
        }
        // Set before probing, so a probe that throws is still cached as checked and is never
        // retried.
        yodaThemeChecked = true;

        int yodaTheme = R.style.PassportYodaStyleV1;
        int[] attrIds = new int[]{R.attr.yodaButtonTextColor, R.attr.yodaCommonThemeColor};
        boolean result;
        try {
            // A null context caches false, so later calls with a valid context still return false.
            if (context != null) {
                TypedArray typedArray = context.obtainStyledAttributes(yodaTheme, attrIds);
                result = true;
                // Stops at the first missing attribute. Example: if the button color exists but
                // the theme color does not, yodaButtonTextColor is still stored while the result
                // is false.
                for (int i = 0; i < attrIds.length; i++) {
                    if (typedArray.hasValue(i)) {
                        if (attrIds[i] == R.attr.yodaButtonTextColor) {
                            yodaButtonTextColor = typedArray.getString(i);
                        } else if (attrIds[i] == R.attr.yodaCommonThemeColor) {
                            yodaCommonThemeColor = typedArray.getString(i);
                        }
                    } else {
                        result = false;
                        break;
                    }

                }
                typedArray.recycle();
            } else {
                result = false;
            }
        } catch (Throwable throwable) {
            // Any throwable while reading the theme is logged and treated as the V1 theme being
            // absent.
            result = false;
            LoganManager.logTagged("Utils.hasAttribute", "Error checking attribute =", throwable.getMessage());
        }
        yodaThemeV1Enabled = result;
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->,useYodaThemeV1 res = " + yodaThemeV1Enabled);
        }
        return result;

    }

    /**
     * For type 1 or 2, returns -1 when the remote config turns off the Yoda theme for that
     * verification step; other types skip the config check. Otherwise it returns the V1 style when
     * the theme probe passes, else the base style. A Horn update that arrives later changes
     * yodaSafeBean, so later calls can get a different answer.
     */
    public static int getYodaStyle(Context context, int type) {
        if (type == 1) {
            registerHorn();
            if (yodaSafeBean.disableFirstVerifyYodaTheme) {
                return -1;
            }
        }
        if (type == 2) {
            registerHorn();
            if (yodaSafeBean.disableSecondVerifyYodaTheme) {
                return -1;
            }
        }

        if (hasYodaThemeV1(context)) {
            return R.style.PassportYodaStyleV1;
        } else {
            return R.style.PassportYodaStyle;
        }
    }

    /**
     * Null or empty input is ignored, and malformed JSON is logged while the current bean is kept.
     * A successful parse replaces the whole shared bean, not just the fields present in the JSON.
     */
    public static void parseConfigResult(String configResult) {
        if (!TextUtils.isEmpty(configResult)) {
            try {
                JsonElement jsonObject = new JsonParser().parse(configResult);
                Gson gson = new Gson();
                YodaSafeBean yodaSafeBean = gson.fromJson(jsonObject, YodaSafeBean.class);
                // Gson returns null for a JSON null literal; this check keeps the previous bean in
                // that case.
                if (yodaSafeBean != null) {
                    PassportDisplayUtils.yodaSafeBean = yodaSafeBean;
                }
                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->parseConfigResult:" + PassportDisplayUtils.yodaSafeBean.toString());
                }
                LoganManager.logTagged("parseConfigResult:", PassportDisplayUtils.yodaSafeBean.toString(), "");
            } catch (Exception e) {
                LoganManager.logTagged("parseConfigResult,", "Exception e=" + e, "");
            }
        }
    }

    public static void registerHorn() {
        if (hornRegistered) {
            return;
        }
        // Set before any work, so a failing storage read or Horn registration is not retried on
        // later calls.
        hornRegistered = true;

        final String YODA_SAFE_HORN_KEY = "account_safe_style_Android";
        LoganManager.logTagged("YodaSafeHornUtils.registerHorn", "", "");
        // The stored copy lets style decisions use the last known config before Horn delivers its
        // first callback.
        final CIPStorageCenter storage = CommonUtil.getPassportStorage();
        if (storage != null) {
            String configResult = storage.getString(YODA_SAFE_HORN_KEY, "");
            parseConfigResult(configResult);
        }

        Horn.register(YODA_SAFE_HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Only successful, non-empty updates are saved for the next launch and applied.
                // The callback uses the storage captured when registration ran.
                if (b && !TextUtils.isEmpty(s)) {
                    if (storage != null) {
                        storage.setString(YODA_SAFE_HORN_KEY, s);
                    }
                    parseConfigResult(s);
                }
            }
        });
    }
}
