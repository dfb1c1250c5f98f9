package com.meituan.android.neohybrid.base.jshandler;

import com.meituan.android.neohybrid.neo.http.encrypt.EncryptHelper;
import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.utils.Base64;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class EncryptJsHandler$1 extends ConcurrentTask {
    public final EncryptJsHandler handler;

    @Override
    public final Object doInBackground(Object[] params) {
        Map[] maps = (Map[]) params;
        // Anything other than exactly one map yields null, which onPostExecute reports as an
        // error.
        if (maps != null && maps.length == 1) {
            return EncryptHelper.encrypt(maps[0]);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        EncryptHelper.Result result = (EncryptHelper.Result) obj;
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
                // Shape: {"response":{"data":{"aes_key","encrypt_data","encrypt_key"}}}.
                response.put("response", dataChild);
            } catch (JSONException e) {
                handler.jsCallbackError(-2, e.toString());
            }
            handler.jsCallback(response);
        } else {
            // Covers both a null result and one that fails isValid().
            handler.jsCallbackError(-2, "encrypt result is null");
        }
    }

    public EncryptJsHandler$1(EncryptJsHandler handler) {
        this.handler = handler;
    }
}
