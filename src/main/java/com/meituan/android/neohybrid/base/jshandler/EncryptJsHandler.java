/*
 * Serves the JS bridge method "neohybrid.encrypt", which encrypts a map or decrypts a payload
 * depending on the action argument. exec parses the data argument as a JSON object, validates it,
 * then hands the work to EncryptTask or DecryptTask. Encrypt replies are sent from onPostExecute;
 * decrypt replies are sent from the background step itself. Success replies are wrapped as
 * {"response": {"data": {...}}}. Failures use code -2 for bad input or processing errors and -3
 * for an unknown action.
 */
package com.meituan.android.neohybrid.base.jshandler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.neohybrid.neo.http.encrypt.DecryptHelper;
import com.meituan.android.neohybrid.neo.http.encrypt.EncryptHelper;
import com.meituan.android.neohybrid.util.ReflectUtils;
import com.meituan.android.neohybrid.util.gson.GsonProvider;
import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.utils.Base64;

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
        JsonObject encryptData;
        try {
            // A data value that is not a JSON object makes Gson throw here, and the call ends with
            // error -2.
            encryptData = GsonProvider.getGson().fromJson(encryptStr, JsonObject.class);
        } catch (JsonParseException | ClassCastException e) {
            jsCallbackError(-2, e.toString());
            return;
        }
        //加密则对data字段加密
        //解密则data为加密对象信息
        String action = argsJson.optString(KEY_ACTION);
        // Any action other than the two constants reports -3.
        switch (action) {
            case ACTION_ENCRYPT:
                // A missing payload or a missing data_to_be_encrypted field is not an error: the
                // caller gets an empty data object.
                if (encryptData == null || !encryptData.has("data_to_be_encrypted")) {
                    jsCallback(buildEmptyResponse());
                    return;
                }
                Type type = ReflectUtils.TypeTokens.MAP_TYPE;
                // MAP_TYPE turns the nested object into a Map; an empty map is treated the same as
                // a missing one.
                Map<String, Object> origin = GsonProvider.getGson().fromJson(encryptData.get("data_to_be_encrypted"), type);
                if (origin == null || origin.isEmpty()) {
                    jsCallback(buildEmptyResponse());
                    return;
                }
                // Encryption runs as a background task, with the single map passed as the task's
                // only parameter.
                new EncryptTask(this).execute(new Map[]{origin});

                break;
            case ACTION_DECRYPT:
                // Only aes_key and encrypt_res are read from the payload, matched by the
                // DecryptBean field names; a null payload yields a null bean and error -2.
                DecryptBean decryptBean = GsonProvider.getGson().fromJson(encryptData, DecryptBean.class);

                if (decryptBean == null) {
                    jsCallbackError(-2, "decrypt params is null");
                    return;
                }
                new DecryptTask(this).execute(new DecryptBean[]{decryptBean});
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

    /**
     * Gson fills these fields from the decrypt payload; aes_key is Base64 text that DecryptTask
     * decodes before use.
     */
    @Keep
    public static class DecryptBean implements Serializable {
        @SerializedName("aes_key")
        String aesKey;
        @SerializedName("encrypt_res")
        String encryptRes;

        private DecryptBean() {
        }
    }

    static class EncryptTask extends ConcurrentTask {
        public final EncryptJsHandler handler;

        @Override
        public final Object doInBackground(Object[] params) {
            // Only a one-map parameter array is encrypted; anything else returns null, which
            // onPostExecute reports as error -2.
            Map[] maps = (Map[]) params;
            if (maps != null && maps.length == 1) {
                return EncryptHelper.encrypt(maps[0]);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object obj) {
            EncryptHelper.Result result = (EncryptHelper.Result) obj;
            // Both a null result and one that fails isValid lead to error -2 instead of a success
            // reply.
            if (result != null && result.isValid()) {
                JSONObject data = new JSONObject();
                JSONObject dataChild = new JSONObject();
                JSONObject response = new JSONObject();
                try {
                    //aes key 需要base64编码
                    data.put("aes_key", Base64.encode(result.aesKey.getBytes()));
                    data.put("encrypt_data", result.encryptData);
                    data.put("encrypt_key", result.encryptKey);
                    dataChild.put("data", data);
                    response.put("response", dataChild);
                } catch (JSONException e) {
                    handler.jsCallbackError(-2, e.toString());
                }
                handler.jsCallback(response);
            } else {
                handler.jsCallbackError(-2, "encrypt result is null");
            }
        }

        public EncryptTask(EncryptJsHandler handler) {
            this.handler = handler;
        }
    }

    /**
     * Decodes the Base64 AES key, decrypts encrypt_res with it and sends the reply directly from
     * doInBackground, always returning null.
     */
    static class DecryptTask extends ConcurrentTask {
        public final EncryptJsHandler handler;

        @Override
        public final Object doInBackground(Object[] params) {
            EncryptJsHandler.DecryptBean[] decryptBeans = (EncryptJsHandler.DecryptBean[]) params;
            // With anything other than exactly one bean, this step sends no reply.
            if (decryptBeans != null && decryptBeans.length == 1) {
                EncryptJsHandler.DecryptBean result = decryptBeans[0];
                try {
                    String decryptKeyStr = new String(Base64.decode(result.aesKey));
                    JSONObject data = new JSONObject();
                    JSONObject dataChild = new JSONObject();
                    JSONObject response = new JSONObject();
                    try {
                        data.put("decrypt_data", DecryptHelper.decrypt(decryptKeyStr, result.encryptRes));
                        dataChild.put("data", data);
                        response.put("response", dataChild);
                    } catch (JSONException e) {
                       handler.jsCallbackError(-2, e.toString());
                    }
                   handler.jsCallback(response);
                } catch (Exception e) {
                   // Any exception from decoding or decrypting becomes error -2.
                   handler.jsCallbackError(-2, e.toString());
                }
            }
            return null;
        }

        public DecryptTask(EncryptJsHandler handler) {
            this.handler = handler;
        }
    }
}
