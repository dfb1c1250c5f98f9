/*
 * Encrypts a flat string map for the page off the main thread. handle converts the request JSON to
 * a Map<String, String>, starts an EncryptAsyncTask and replies 201. The task collects keys and
 * values in the map's iteration order, encrypts the values with RequestCryptUtils and writes each
 * ciphertext back under its key. onPostExecute then replies 200 with the base64 aes key, the
 * encrypt key and the rewritten map, or 500 when no aes key came out. EncryptResult carries these
 * pieces from the background step to the main-thread step.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;
import com.meituan.android.neohybrid.protocol.utils.ListUtils;
import com.meituan.android.payguard.RequestCryptUtils;
import com.meituan.android.paybase.utils.Base64;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Map;

public class EncryptBridgeCommand extends NeoBridge {
    public static final int ENCRYPT_TYPE = 0;

    @Override
    public final JsonObject handle(ContainerContext container, JsonObject data) {
        Map<String, String> map = GsonProvider.getGson().fromJson(data, (new TypeToken<Map<String, String>>(){}).getType());
        // An empty map is refused with 400 before any task starts.
        if (ListUtils.isMapEmpty(map)) {
            return buildResult(400, "Bad Request", null);
        }
        new EncryptAsyncTask().execute(map);
        return buildResult(201, "created", null);
    }

    @Override
    public final @NonNull String getAction() {
        return "encrypt";
    }

    @SuppressLint("StaticFieldLeak")
    public class EncryptAsyncTask extends AsyncTask<Map<String, String>, Object, EncryptResult> {

        @Override
        @SafeVarargs
        public final EncryptResult doInBackground(Map<String, String>... parms) {
            String[] encryptStrs;
            ArrayList<String> keyList;
            // Only exactly one map is handled; any other argument count returns null, which
            // onPostExecute turns into 500.
            if (parms != null && parms.length == 1) {
                Map<String, String> map = parms[0];
                if (ListUtils.isMapEmpty(map)) {
                    return new EncryptResult();
                }
                else {
                    ArrayList<String> valueList = new ArrayList<>();
                    keyList = new ArrayList<>();

                    // keyList and valueList are filled in step, so index i of one matches index i
                    // of the other. A single null value aborts with an empty result, which is
                    // reported as 500.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String val = entry.getValue();
                        if (val == null) {
                            return new EncryptResult();
                        }

                        keyList.add(key);
                        valueList.add(val);
                    }

                    String[] valueArray;
                    if (ListUtils.isEmpty(valueList)) {
                        valueArray = (String[]) Array.newInstance(String.class, 0);
                    } else {
                        valueArray = (String[]) Array.newInstance(String.class, valueList.size());

                        for (int index = 0; index < valueArray.length; ++index) {
                            if (String.class.isAssignableFrom(valueList.get(index).getClass())) {
                                valueArray[index] = valueList.get(index);
                            }
                        }
                    }

                    String uuid = "";
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = "uuid";
                    }

                    // The current time in milliseconds goes to the encrypt call as its timestamp
                    // argument.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    if (valueArray == null || valueArray.length == 0) {
                        valueArray = new String[0];
                    }

                    EncryptResult encryptResult;
                    try {
                        // The split below reads the array as ciphertexts followed by the encrypt
                        // key and the aes key. For three values, a five-entry array gives
                        // ciphertexts at 0 to 2, the encrypt key at 3 and the aes key at 4. Fewer
                        // than two entries, or any Throwable, leaves an empty result.
                        encryptStrs = RequestCryptUtils.encrypt(uuid, timestamp, valueArray, 1);
                        if (encryptStrs != null && encryptStrs.length >= 2) {
                            // the last two entries are the aes key and the encrypt key, the rest are the encrypted values
                            String aesKey = encryptStrs[encryptStrs.length - 1];
                            String encryptKey = encryptStrs[encryptStrs.length - 2];
                            String[] encryptedValues = new String[encryptStrs.length - 2];
                            System.arraycopy(encryptStrs, 0, encryptedValues, 0, encryptStrs.length - 2);
                            encryptResult = new EncryptResult(aesKey, encryptKey, encryptedValues);
                        } else {
                            encryptResult = new EncryptResult();
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                        encryptResult = new EncryptResult();
                    }

                    // The map is rewritten only when both keys are non-empty. Entry i of
                    // encryptedValues goes back under keyList entry i, so the ciphertext array
                    // must hold at least as many entries as there were keys.
                    boolean encrypted = !TextUtils.isEmpty(encryptResult.aesKey) && !TextUtils.isEmpty(encryptResult.encryptKey) && encryptResult.encryptedValues != null;
                    if (encrypted) {
                        for (int index = 0; index < keyList.size(); ++index) {
                            map.put(keyList.get(index), encryptResult.encryptedValues[index]);
                        }

                        // plainData is the caller's map itself, now holding ciphertexts in place
                        // of the plain values.
                        encryptResult.plainData = map;
                    }

                    return encryptResult;
                }
            } else {
                return null;
            }
        }

        @Override
        public final void onPostExecute(EncryptResult encryptResult) {
            super.onPostExecute(encryptResult);
            // Success is judged by aesKey alone: a null result or a null aesKey gives 500.
            if (encryptResult == null || encryptResult.aesKey == null) {
                EncryptBridgeCommand.this.notifySuccess(500, "Internal Server Error", null);
            } else {
                JsonObject result = new JsonObject();
                // The aes key is base64-encoded from its bytes in the platform default charset
                // before it goes to the page.
                result.addProperty("aes_key", Base64.encode(encryptResult.aesKey.getBytes()));
                result.addProperty("encrypt_key", encryptResult.encryptKey);
                result.add("encrypt_data", JsonUtils.toJsonObject(encryptResult.plainData));
                EncryptBridgeCommand.this.notifySuccess(200, "", result);
            }

        }

    }

    /**
     * Holds the output of one encryption; the no-argument form, with all fields null, stands for
     * failure.
     */
    public static final class EncryptResult {
        public String[] encryptedValues;
        public String encryptKey;
        public String aesKey;
        /**
         * transient keeps plainData out of Java serialization and, by default, out of Gson output.
         */
        public transient Map<String, String> plainData;

        public EncryptResult() {
        }

        public EncryptResult(String aesKey, String encryptKey, String[] encryptedValues) {
            this.aesKey = aesKey;
            this.encryptKey = encryptKey;
            this.encryptedValues = encryptedValues;
            this.plainData = null;
        }
    }
}
