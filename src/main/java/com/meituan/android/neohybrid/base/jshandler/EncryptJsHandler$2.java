package com.meituan.android.neohybrid.base.jshandler;

import com.meituan.android.neohybrid.neo.http.encrypt.DecryptHelper;
import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

class EncryptJsHandler$2 extends ConcurrentTask {
    public final EncryptJsHandler handler;

    @Override
    public final Object doInBackground(Object[] params) {
        EncryptJsHandler.DecryptBean[] decryptBeans = (EncryptJsHandler.DecryptBean[]) params;
        // Callbacks are sent from doInBackground itself. If there is not exactly one bean, no
        // callback is sent at all.
        if (decryptBeans != null && decryptBeans.length == 1) {
            EncryptJsHandler.DecryptBean result = decryptBeans[0];
            try {
                // Reverses the Base64 encoding applied to aes_key in the encrypt reply. The bytes
                // are decoded with the default charset.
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
               handler.jsCallbackError(-2, e.toString());
            }
        }
        return null;
    }

    public EncryptJsHandler$2(EncryptJsHandler handler) {
        this.handler = handler;
    }
}
