/*
 * Builds and reads the launch Intent of the payment container. The constructor looks up the
 * scene's default configuration in ConfigCenter, deserializes it into PayContainerData or starts
 * empty, and always stamps the scene. Callers may then set type and call buildIntent, which
 * encodes the data as JSON in a pay_container_data query parameter and limits the Intent to the
 * app's own package. fromIntent reverses this on the receiving side. findNsf and NSF.addNsfParams
 * edit the nsf entry of the plugin configuration in place.
 */
package com.meituan.android.pay.common.component.container;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.pay.base.PayApp;
import com.meituan.android.pay.base.config.ConfigCenter;
import com.meituan.android.pay.base.utils.serialize.JsonFinder;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.component.container.remote.PayContainerRemoteConfig;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.GsonProvider;

import java.util.Map;

/**
 * 职责：根据场景ID从配置中获取收银台容器的参数，并构建唤起容器的 Intent
 */
public class PayContainerAPI {

    /**
     * Optional; it is appended as the type query parameter only when non-empty.
     */
    public String type;
    public final PayContainerData data;

    public PayContainerAPI(@NonNull String scene) {
        JsonObject defaultConfig = ConfigCenter.getConfig(PayContainerRemoteConfig.class).get(scene);

        if(defaultConfig != null){
            data = GsonProvider.getInstance().fromJson(defaultConfig, PayContainerData.class);
        } else {
            data = new PayContainerData();
        }
        data.setScene(scene);
    }

    /**
     * Never returns null. A missing intent, URI or parameter, or any parse failure, yields an
     * empty PayContainerData. A successful parse also restores any held-back nsf_response through
     * onDeserialize.
     */
    public static PayContainerData fromIntent(Intent intent) {
        if(intent == null) return new PayContainerData();
        Uri uri = intent.getData();
        if(uri == null) return new PayContainerData();
        String dataString = uri.getQueryParameter("pay_container_data");
        try {
            PayContainerData data = GsonProvider.getInstance().fromJson(dataString, PayContainerData.class);
            return data.onDeserialize();
        } catch (Exception ignore) { }
        return new PayContainerData();
    }

    @Nullable
    public Intent buildIntent(){
        // Returns null unless scene, url and businessParams are all non-empty. The constructor
        // sets the scene, so url and businessParams are what callers must provide.
        if(!PayContainerData.checkLegal(data)) return null;
        try {
            // onSerialize moves a nested nsf_response into the storage map before the JSON is
            // written, so the query string carries only its trace id.
            PayContainerData copy = data.onSerialize();
            String jsonData = GsonProvider.getInstance().toJson(copy);

            Uri.Builder builder = Uri.parse("meituanpayment://container/launch").buildUpon();
            if(!TextUtils.isEmpty(type)) {
                builder.appendQueryParameter("type", type);
            }
            builder.appendQueryParameter("pay_container_data", jsonData);

            Uri uri = builder.build();
            final Intent intent = new Intent();
            intent.setPackage(PayApp.getAppContext().getPackageName());
            intent.setData(uri);
            return intent;
        } catch (Exception ignore) { }
        return null;
    }

    public NSF findNsf() {
        JsonFinder finder = JsonFinder.from(data.getPluginConfig());
        finder.findInArray("nsf");
        JsonObject val = finder.asJsonObject();
        // NSF wraps the found entry itself, not a copy of it, so addNsfParams writes straight into
        // data's plugin configuration.
        return new NSF(val);
    }

    public class Loading {
        public final JsonObject json;

        public Loading(JsonElement json) {
            this.json = json instanceof JsonObject ? (JsonObject) json : null;
        }

    }

    public class NSF {
        public final JsonObject json;
        public NSF(JsonElement json) {
            this.json = json instanceof JsonObject ? (JsonObject) json : null;
        }

        public NSF addNsfParams(@Nullable Map<String, Object> nsfParams) {
            if (json != null) {
                JsonObject params = (JsonObject) CatchException.call(() -> GsonProvider.getInstance().toJsonTree(nsfParams).getAsJsonObject()).result;
                if (params != null) {
                    json.add("nsf_params", params);
                }
            }
            return this;
        }
    }

}
