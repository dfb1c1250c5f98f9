/*
 * Receives Horn configuration callbacks and copies each result into static settings held by other
 * classes. Each shared instance carries a fixed type code, and onChanged switches on it to pick
 * the parser and the static fields it writes: the grayscale config, the passport standard config,
 * and several share feature flags. A failed fetch (success false) leaves every target untouched.
 * For the passport config, the parsed settings are also saved to CIP storage as JSON.
 */
package com.meituan.msi.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.standard.pojo.StandardHornBean;
import com.meituan.passport.standard.utils.CipStorageUtils;
import com.meituan.passport.standard.utils.LoganManager;
import com.meituan.passport.standard.utils.StandardHornUtil;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.android.share.util.JsonHelper;

import java.util.Iterator;

/**
 * Instances hold no state apart from type, so the constants below can be registered once and
 * reused for every callback.
 */
public final class HornConfigListener implements HornCallback {
    /**
     * Type codes 0 through 7 match the case labels in onChanged; 7 has no label of its own and is
     * handled by the default branch.
     */
    public static final HornConfigListener GRAYSCALE = new HornConfigListener(0);
    public static final HornConfigListener STANDARD_HORN = new HornConfigListener(1);
    public static final HornConfigListener WECHAT_ORG_SENSOR = new HornConfigListener(2);
    public static final HornConfigListener SHARE_CONFIG = new HornConfigListener(3);
    public static final HornConfigListener SCREENSHOT_CONTROL = new HornConfigListener(4);
    public static final HornConfigListener FOLD_DEVICE = new HornConfigListener(5);
    public static final HornConfigListener SHARE_POSTER = new HornConfigListener(6);
    public static final HornConfigListener SHARE_UNIFY_PANEL = new HornConfigListener(7);
    /**
     * Fixed at construction; any value other than 0 to 6, not only 7, reaches the default branch
     * and writes the share unify panel flag.
     */
    public final int type;

    @Override
    public final void onChanged(boolean success, String result) {
        JsonObject screenshotJson;
        switch (this.type) {
            case 0:
                if (success) {
                    try {
                        // A null bean keeps the previous grayscale config in place; only a
                        // non-null result replaces it.
                        MsiGrayscaleConfig.GrayscaleConfigBean configBean = MsiGrayscaleConfig.GrayscaleConfigBean.fromJson(result);
                        if (configBean != null) {
                            MsiGrayscaleConfig.grayscaleConfig = configBean;
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // A parse exception is logged and swallowed, so the previous config also
                        // stays active.
                        ReaderUtils.logApiError(e, new StringBuilder("parse grayscale error: "));
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                boolean hornEnabled = StandardHornUtil.initialized;
                // An empty result is treated like a failure: nothing is parsed or saved.
                if (success && !TextUtils.isEmpty(result)) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JsonObject asJsonObject = new JsonParser().parse(result).getAsJsonObject();
                            if (asJsonObject != null) {
                                StandardHornBean standardHornBean = new StandardHornBean();
                                // Every top-level key is read in turn; four reserved names set
                                // fields on the bean, and any other key is read as a path item.
                                // For example, {"enable":true,"/login":{...}} sets enable to true
                                // and maps "/login" to its item bean.
                                Iterator<String> iterator = asJsonObject.keySet().iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    String key = iterator.next();
                                    int keyType = -1;
                                    switch (key) {
                                        case "enable":
                                            keyType = 0;
                                            break;
                                        case "disableLocalConfig":
                                            keyType = 1;
                                            break;
                                        case "host_global_config":
                                            keyType = 2;
                                            break;
                                        case "enable_ctn":
                                            keyType = 3;
                                            break;
                                    }
                                    // Each value is read in its own try block, so a value of the
                                    // wrong type leaves that one field at the bean's default while
                                    // the other keys are still parsed.
                                    if (keyType == 0) {
                                        try {
                                            standardHornBean.enable = asJsonObject.get(key).getAsBoolean();
                                        } catch (Throwable ignored) {
                                        }
                                    } else if (keyType == 1) {
                                        try {
                                            standardHornBean.disableLocalConfig = asJsonObject.get(key).getAsBoolean();
                                        } catch (Throwable ignored) {
                                        }
                                    } else if (keyType == 2) {
                                        try {
                                            // A host config that fails to convert clears hostBean;
                                            // one that converts is tagged with status "wb" before
                                            // the bean is passed on.
                                            standardHornBean.hostBean = new Gson().fromJson(asJsonObject.get(key), StandardHornBean.StandardHornItemBean.class);
                                        } catch (Throwable ignored) {
                                            standardHornBean.hostBean = null;
                                        }
                                        StandardHornBean.StandardHornItemBean standardHornItemBean = standardHornBean.hostBean;
                                        if (standardHornItemBean != null) {
                                            standardHornItemBean.status = "wb";
                                        }
                                    } else if (keyType != 3) {
                                        // any other key is a per-path item config
                                        StandardHornBean.StandardHornItemBean pathItemBean = null;
                                        try {
                                            // An item that fails to convert is dropped rather than
                                            // stored as null, so pathBeanMap holds only parsed
                                            // entries.
                                            pathItemBean = new Gson().fromJson(asJsonObject.get(key), StandardHornBean.StandardHornItemBean.class);
                                        } catch (Throwable ignored) {
                                        }
                                        if (pathItemBean != null) {
                                            standardHornBean.pathBeanMap.put(key, pathItemBean);
                                        }
                                    } else {
                                        try {
                                            standardHornBean.enableCTN = asJsonObject.get(key).getAsBoolean();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                                // Called only after every key has been read, so a result missing
                                // some keys is still passed on, with the bean's defaults in those
                                // fields.
                                StandardHornUtil.setConfig(standardHornBean);
                                LoganManager.log("parseConfigResult:", StandardHornUtil.config.toString(), "");
                            }
                        }
                    } catch (Throwable t) {
                        // Any throw, such as a result that is not a JSON object, skips setConfig
                        // but still falls through to the save below.
                        LoganManager.log("parseConfigResult,", "Exception e=" + t, "");
                    }
                    // Serializes StandardHornUtil.config as it stands after the parse attempt and
                    // writes it to the passport standard storage channel. An empty or failed
                    // serialization writes nothing.
                    String configJson = null;
                    try {
                        configJson = new Gson().toJson(StandardHornUtil.config);
                    } catch (Throwable ignored) {
                    }
                    if (!TextUtils.isEmpty(configJson)) {
                        CipStorageUtils.putToStorage("android_passport_std_config_object", configJson, "global_mt_passport_standard");
                        return;
                    }
                    return;
                }
                return;
            case 2:
                String wechatTag = HornUtil.tag;
                if (success) {
                    // Unparsable JSON turns the WeChat org sensor flag off; otherwise the key is
                    // read with false passed as its default.
                    JsonObject wechatJson = JsonHelper.parseJsonObject(result);
                    if (wechatJson == null) {
                        HornUtil.wechatOrgSensorEnable = false;
                        return;
                    } else {
                        HornUtil.wechatOrgSensorEnable = JsonHelper.getBoolean(wechatJson, "share_wechat_org_sensor_enable", false);
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                String shareTag = HornUtil.tag;
                if (success && !TextUtils.isEmpty(result)) {
                    // The parsed object replaces the share config as a whole; earlier values are
                    // not merged in.
                    HornUtil.shareConfig = JsonHelper.parseJsonObject(result);
                    return;
                }
                return;
            case 4:
                String screenshotTag = HornUtil.tag;
                // Only a parsable result updates the two screenshot flags, with true passed as the
                // default for the QR view control and false for the share downgrade. Otherwise
                // both flags keep their values.
                if (success && (screenshotJson = JsonHelper.parseJsonObject(result)) != null) {
                    HornUtil.screenshotQrviewControl = JsonHelper.getBoolean(screenshotJson, "android_screenshot_qrview_control", true);
                    HornUtil.screenshotShareDowngrade = JsonHelper.getBoolean(screenshotJson, "android_screenshot_share_downgrade", false);
                    return;
                }
                return;
            case 5:
                String foldTag = HornUtil.tag;
                if (success) {
                    try {
                        JsonArray jsonArray = JsonHelper.getJsonArray(JsonHelper.parseJsonObject(result), "android_fold_device_disable_config");
                        if (jsonArray != null) {
                            String model = Build.MODEL;
                            // Takes the first entry whose model equals this device's Build.MODEL
                            // and whose min_width is above zero. For example, with MODEL "X1",
                            // [{"model":"X1","min_width":0},{"model":"X1","min_width":600}] stores
                            // ("X1", 600). Without a match, the previous pair is kept.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // An entry that is not a JSON object throws here, and the catch
                                // below ends the scan with the config unchanged.
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                String configModel = JsonHelper.getString(jsonObject, "model");
                                // A min_width read as -1, the default passed here, never matches.
                                int minWidth = JsonHelper.getInt(jsonObject, "min_width", -1);
                                if (!TextUtils.isEmpty(configModel) && TextUtils.equals(configModel, model) && minWidth > 0) {
                                    HornUtil.foldDeviceDisableConfig = Pair.create(configModel, minWidth);
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                String posterTag = HornUtil.tag;
                if (success) {
                    JsonObject posterJson = JsonHelper.parseJsonObject(result);
                    // Unparsable JSON leaves poster updates enabled, matching the true default
                    // passed for the key.
                    if (posterJson == null) {
                        HornUtil.sharePosterUpdateEnable = true;
                        return;
                    } else {
                        HornUtil.sharePosterUpdateEnable = JsonHelper.getBoolean(posterJson, "android_share_poster_update_config", true);
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Reached by type 7 and by any type without a case label. Unparsable JSON sets the
                // disable flag to false.
                String panelTag = HornUtil.tag;
                if (success) {
                    JsonObject panelJson = JsonHelper.parseJsonObject(result);
                    if (panelJson == null) {
                        HornUtil.disableShareUnifyPanelUi = false;
                        return;
                    } else {
                        HornUtil.disableShareUnifyPanelUi = JsonHelper.getBoolean(panelJson, "disable_share_unify_panel_ui", false);
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Public, so callers can create listeners beyond the eight constants; a code with no case
     * label behaves like SHARE_UNIFY_PANEL.
     */
    public HornConfigListener(int type) {
        this.type = type;
    }
}
