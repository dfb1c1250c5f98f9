/*
 * Decrypts a payload for the page off the main thread. handle starts an AsyncTask with the request
 * JSON and replies 201 at once. The task base64-decodes aes_key and passes it with encrypt_res to
 * RequestCryptUtils.decrypt. onPostExecute then reports the first decrypted string as decrypt_data
 * with 200, or 500 when nothing came back.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.payguard.RequestCryptUtils;
import com.meituan.android.paybase.utils.Base64;

import java.io.IOException;

public class DecryptBridgeCommand extends NeoBridge {
    public static final int DECRYPT_TYPE = 0;

    @Override
    public final JsonObject handle(ContainerContext container, JsonObject data) {
        if (data == null) {
            return buildResult(400, "Bad Request", null);
        }
        // The final answer goes out through notifySuccess from onPostExecute, so the page must
        // wait for it after this 201.
        new DecryptAsyncTask().execute(data);
        return buildResult(201, "created", null);
    }

    @Override
    public final @NonNull String getAction() {
        return "decrypt";
    }

    @SuppressLint("StaticFieldLeak")
    public class DecryptAsyncTask extends AsyncTask<JsonObject, Object, String> {

        @Override
        public final String doInBackground(JsonObject... parms) {
            try {
                // A missing field or a failing decrypt ends in the outer catch, which returns an
                // empty string; onPostExecute treats empty as failure.
                String aesKey = parms[0].getAsJsonPrimitive("aes_key").getAsString();
                String encryptRes = parms[0].getAsJsonPrimitive("encrypt_res").getAsString();
                String secretKey = new String(Base64.decode(aesKey));
                String decrypted = "";
                // If either the decoded key or the ciphertext is empty, the result stays empty and
                // is reported as 500.
                if (!TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(encryptRes)) {
                    String[] result = null;
                    try {
                        result = RequestCryptUtils.decrypt(secretKey, new String[]{encryptRes});
                    } catch (Exception e) {}

                    if (result != null && result.length != 0) {

                        decrypted = result[0];
                    } else {
                        throw new IOException("-1,数据加载繁忙，请稍后再试");
                    }
                }
                return decrypted;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public final void onPostExecute(String decrypt) {
            super.onPostExecute(decrypt);
            // An empty decrypted string cannot be told apart from failure and is also reported as
            // 500.
            if (TextUtils.isEmpty(decrypt)) {
                DecryptBridgeCommand.this.notifySuccess(500, "Internal Server Error", null);
            } else {
                JsonObject result = new JsonObject();
                result.addProperty("decrypt_data", decrypt);
                DecryptBridgeCommand.this.notifySuccess(200, "OK", result);
            }

        }
    }
}
