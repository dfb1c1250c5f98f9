/*
 * Builds or amends downgrade info, a JSON string that carries a jump_from_product key.
 * buildDowngradeJsonFromError unpacks a PayException's code and message into buildDowngradeJson.
 * appendJumpFromProduct returns URL-like info, or info that already names the key, unchanged, and
 * otherwise merges the key into the parsed JSON object.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.GsonProvider;

public class DowngradeInfoHandler {

    public static String buildDowngradeJson(String jumpFromProduct, int payErrorCode, String payErrorMsg) {
        JsonObject object = new JsonObject();
        object.addProperty("jump_from_product", jumpFromProduct);
        // -1 means there is no error code to report
        if (payErrorCode == -1) {
            return object.toString();
        }
        // An error message is written only alongside a real code; for example, code 500 with an
        // empty message gives {"jump_from_product":"x","pay_err_code":500}.
        object.addProperty("pay_err_code", payErrorCode);
        if (!TextUtils.isEmpty(payErrorMsg)) {
            object.addProperty("pay_err_msg", payErrorMsg);
        }
        return object.toString();
    }

    public static String buildDowngradeJsonFromError(String jumpFromProduct, PayException payError) {
        // A null error yields null rather than JSON without a code.
        if (payError == null) {
            return null;
        }
        return buildDowngradeJson(jumpFromProduct, payError.code, payError.getMessage());
    }

    /**
     * 在 info 补充 jump_from_product，已存在则不补充
     *
     * @param jumpFromProduct jump_from_product 的值
     * @param info            降级 info
     * @return 补充参数后的 info
     */
    public static String appendJumpFromProduct(String jumpFromProduct, String info) {
        // This is a plain substring check, so jump_from_product appearing anywhere, even inside a
        // value, counts as present.
        if (!TextUtils.isEmpty(info)
                && (info.startsWith("http://") || info.startsWith("https://") || info.startsWith("meituanpayment://")
                || info.contains("jump_from_product"))) {
            return info;
        }
        if (TextUtils.isEmpty(info)) {
            return "{\"jump_from_product\":\"" + jumpFromProduct + "\"}";
        }
        JsonObject infoJson = null;
        try {
            infoJson = GsonProvider.getInstance().fromJson(info, JsonObject.class);
        } catch (JsonParseException e) {
            infoJson = null;
        }
        // If parsing fails or yields null, the key is added to a fresh empty object.
        if (infoJson == null) {
            infoJson = new JsonObject();
        }
        infoJson.addProperty("jump_from_product", jumpFromProduct);
        return infoJson.toString();
    }

}
