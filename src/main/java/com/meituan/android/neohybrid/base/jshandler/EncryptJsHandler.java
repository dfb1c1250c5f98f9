package com.meituan.android.neohybrid.base.jshandler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.neohybrid.util.ReflectUtils;
import com.meituan.android.neohybrid.util.gson.GsonProvider;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS加解密
 */
public class EncryptJsHandler extends NeoWrapperJsHandler {

    private static final String KEY_ACTION = "action";
    private static final String ACTION_ENCRYPT = "encrypt";
    private static final String ACTION_DECRYPT = "decrypt";

    @Override
    public final void exec() {
        super.exec();

        JSONObject argsJson = jsBean().argsJson;
        String encryptStr = argsJson.optString("data");
        // A missing "data" gives "" from optString, which Gson parses to null.
        JsonObject encryptData;
        try {
            encryptData = GsonProvider.getGson().fromJson(encryptStr, JsonObject.class);
        } catch (JsonParseException | ClassCastException e) {
            jsCallbackError(-2, e.toString());
            return;
        }
        //加密则对data字段加密
        //解密则data为加密对象信息
        String action = argsJson.optString(KEY_ACTION);
        // A missing action gives "", which falls through to the -3 error.
        switch (action) {
            case ACTION_ENCRYPT:
                // A missing payload is answered with an empty data object, not an error.
                if (encryptData == null || !encryptData.has("data_to_be_encrypted")) {
                    jsCallback(buildEmptyResponse());
                    return;
                }
                Type type = ReflectUtils.TypeTokens.MAP_TYPE;
                Map<String, Object> origin = GsonProvider.getGson().fromJson(encryptData.get("data_to_be_encrypted"), type);
                if (origin == null || origin.isEmpty()) {
                    jsCallback(buildEmptyResponse());
                    return;
                }
                // Encryption runs off the calling thread; the task reports through this handler.
                new EncryptJsHandler$1(this).execute(new Map[]{origin});

                break;
            case ACTION_DECRYPT:
                // A null encryptData parses to a null bean, which is reported as -2.
                DecryptBean decryptBean = GsonProvider.getGson().fromJson(encryptData, DecryptBean.class);

                if (decryptBean == null) {
                    jsCallbackError(-2, "decrypt params is null");
                    return;
                }
                new EncryptJsHandler$2(this).execute(new DecryptBean[]{decryptBean});
                break;
            default:
                jsCallbackError(-3, "unknown action");
        }
    }

    @NonNull
    public final JSONObject buildEmptyResponse() {
        JSONObject data = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            data.put("data", new JSONObject());
            response.put("response", data);
        } catch (JSONException e) {
            jsCallbackError(-2, e.toString());
        }
        return response;
    }

    @Override
    public final String getMethodName() {
        return "neohybrid.encrypt";
    }

    @Keep
    public static class DecryptResult implements Serializable {
        @SuppressWarnings("unused")
        @SerializedName("decrypt_data")
        private String decryptData;

        private DecryptResult() {
        }
    }

    @Keep
    public static class DecryptBean implements Serializable {
        /**
         * aes_key arrives Base64-encoded and is decoded before use.
         */
        @SerializedName("aes_key")
        String aesKey;
        @SerializedName("encrypt_res")
        String encryptRes;

        private DecryptBean() {
        }
    }
}
