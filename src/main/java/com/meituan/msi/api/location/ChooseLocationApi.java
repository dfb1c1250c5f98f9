/*
 * Opens a location-picking page and turns that page's activity result into a
 * ChooseLocationResponse. chooseLocation picks one of two deep links based on a grayscale switch.
 * When it is on, the coordinates are checked and an msc index page in the host app is opened.
 * Otherwise a map point selector is opened, seeded with the coordinates only when they are valid.
 * Both routes use request code 97 and pin the intent to the host package. onActivityResult later
 * maps the result code and extras to success or error on the context.
 */
package com.meituan.msi.api.location;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.addapter.location.ChooseLocationParam;
import com.meituan.msi.addapter.location.ChooseLocationResponse;
import com.meituan.msi.addapter.location.IChooseLocation;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.IActivityResult;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.IContainerDynamicConfig;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.msi.util.Utils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLocationApi implements IChooseLocation, IActivityResult {
    /**
     * Looked up through ServiceLoader on the first call that takes the non-grayscale route, then
     * kept for this instance. It stays null when nothing is registered, so the lookup repeats on
     * each such call.
     */
    public IContainerDynamicConfig dynamicConfig;
    /**
     * Guards the lazy lookup of dynamicConfig, which is checked again inside the block so that
     * concurrent first calls assign it once.
     */
    public final Object lock = new Object();
    @MsiApiDefaultImpl
    @Override
    public final void chooseLocation(@NonNull final ChooseLocationParam param, @NonNull final IMsiContext iMsiContext) {
        boolean enabled = MsiGrayscaleConfig.isGrayscaleEnabled("1228200_87936501_newChooseLocation", null);
        if (enabled) {
            // In this route invalid coordinates fail with an error, whereas the selector route
            // just leaves them out of the link.
            if (!param.isValid()) {
                iMsiContext.onError("latitude or longitude is out of range",MSIError.createLevel2Error(29999));
                return;
            }
            String appScheme = ApiPortalGlobalEnv.intentActionConfig.getAppScheme();
            String appHost = ApiPortalGlobalEnv.intentActionConfig.getAppHost();
            Intent mtIntent = new Intent(Intent.ACTION_VIEW);

            StringBuilder intentActionBuilder = new StringBuilder();
            intentActionBuilder.append(appScheme).append("://");

            if (!TextUtils.isEmpty(appHost)) {
                intentActionBuilder.append(appHost).append("/");
            }
            intentActionBuilder.append("msc");
            String intentAction = intentActionBuilder.toString();

            String targetPath;
            try {
                // The target path carries the coordinates as its own query, such as
                // /index?latitude=31.2&longitude=121.5, and is then nested as one parameter of the
                // outer link. Both values must be non-null, otherwise neither is added.
                Uri.Builder targetPathBuilder = new Uri.Builder().path("/index");
                if (param.latitude != null && param.longitude != null) {
                    targetPathBuilder.appendQueryParameter("latitude", URLEncoder.encode(String.valueOf(param.latitude), "UTF-8")).appendQueryParameter("longitude", URLEncoder.encode(String.valueOf(param.longitude), "UTF-8"));
                }
                targetPath = targetPathBuilder.build().toString();
            } catch (UnsupportedEncodingException e) {
                ApiLog.e("buildTargetPath exception : " + e.getMessage());
                targetPath = new Uri.Builder().path("/index").build().toString();
            }
            Uri.Builder mtSchemeBuilder = Uri.parse(intentAction).buildUpon().appendQueryParameter("appId", "YOUR_MSC_APP_ID").appendQueryParameter("targetPath", targetPath);
            mtIntent.setData(mtSchemeBuilder.build());
            // Pinning the package resolves the view intent inside the host app instead of offering
            // other apps that handle the scheme.
            mtIntent.setPackage(ApiPortalGlobalEnv.context.getPackageName());
            // The outcome reaches the caller later through onActivityResult, not from this method.
            iMsiContext.startActivityForResult(mtIntent, 97);
            return;
        }
        if (this.dynamicConfig == null) {
            synchronized (this.lock) {
                if (this.dynamicConfig == null) {
                    // The key is the container type plus a fixed suffix, so each container type
                    // can register its own config; only the first instance returned is used.
                    List serviceInstances = ServiceLoader.getServiceInstances(IContainerDynamicConfig.class, iMsiContext.getContainerInfo().containerType + "_msi_dynamic_config", null);
                    if (serviceInstances != null && serviceInstances.size() >= 1) {
                        this.dynamicConfig = (IContainerDynamicConfig) serviceInstances.get(0);
                    }
                }
            }
        }
        if (this.dynamicConfig != null) {
            this.dynamicConfig.getContainerConfig();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri.Builder buildUpon = Uri.parse("exampleapp://www.app.example/mapchannel/mappoint/selector").buildUpon();
        buildUpon.appendQueryParameter("mapsource", "platformminiprogram");
        buildUpon.appendQueryParameter("coordtype", "0");
        buildUpon.appendQueryParameter("zoomlevel", "16");
        // The selector gets a starting point only when the parameter validates; otherwise it opens
        // without coordinates.
        if (param.isValid()) {
            buildUpon.appendQueryParameter("latitude", String.valueOf(param.latitude));
            buildUpon.appendQueryParameter("longitude", String.valueOf(param.longitude));
        }
        intent.setData(buildUpon.build());
        intent.setPackage(ApiPortalGlobalEnv.context.getPackageName());
        iMsiContext.startActivityForResult(intent, 97);
    }

    @Override
    public final void onActivityResult(int i, Intent intent, MsiContext msiContext) {
        // 0 and -1 are Android's RESULT_CANCELED and RESULT_OK. Any other code is reported as a
        // failure.
        if (i == 0) {
            msiContext.onError(101, "cancel",MSIError.createLevel1Error(10001));
            return;
        } else if (i == -1) {
            ChooseLocationResponse chooseLocationResponse = new ChooseLocationResponse();
            // A successful result without data still succeeds, with the response fields left at
            // their defaults.
            if (intent == null) {
                ApiLog.e("chooseLocation result is null");
                msiContext.onSuccess(chooseLocationResponse);
                return;
            }
            String stringExtra = intent.getStringExtra("resultData");
            // Two result formats are read: plain extras, or a JSON string in resultData whose
            // fields may sit inside a resultContent object. Missing coordinates become 0.0.
            if (TextUtils.isEmpty(stringExtra)) {
                chooseLocationResponse.latitude = intent.getDoubleExtra("latitude", 0.0d);
                chooseLocationResponse.longitude = intent.getDoubleExtra("longitude", 0.0d);
                chooseLocationResponse.name = intent.getStringExtra("name");
                chooseLocationResponse.address = intent.getStringExtra("address");
            } else {
                try {
                    JSONObject jSONObject = new JSONObject(stringExtra);
                    if (jSONObject.has("resultContent")) {
                        jSONObject = jSONObject.optJSONObject("resultContent");
                    }
                    // If resultContent is present but not an object, optJSONObject gives null and
                    // the response succeeds with default fields.
                    if (jSONObject != null) {
                        chooseLocationResponse.latitude = jSONObject.optDouble("latitude", 0.0d);
                        chooseLocationResponse.longitude = jSONObject.optDouble("longitude", 0.0d);
                        chooseLocationResponse.name = jSONObject.optString("name");
                        // Without an address key, the name is reused as the address.
                        chooseLocationResponse.address = jSONObject.has("address") ? jSONObject.optString("address") : chooseLocationResponse.name;
                    }
                } catch (JSONException e) {
                    // Malformed resultData is reported as an error rather than returning a partial
                    // response.
                    ApiLog.e(Utils.buildErrorMessage("chooseLocation", e));
                    msiContext.onError(e.toString(),MSIError.createLevel2Error(57991));
                    return;
                }
            }
            msiContext.onSuccess(chooseLocationResponse);
            return;
        } else {
            msiContext.onError(500, "resultCode is not ok",MSIError.createLevel2Error(20001));
        }
    }
}
