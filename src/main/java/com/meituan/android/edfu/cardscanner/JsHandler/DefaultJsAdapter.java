/*
 * Reads the newer JS argument format into a RecognizeConfig and turns a RecognizeResult into the
 * JSON object sent back to the page. Arguments map onto builder fields under different names, and
 * absent ones fall back to defaults. The result JSON is the Gson form of the result with several
 * fields replaced: the image becomes a base64 JPEG data URI, and code and message come from the
 * call's arguments.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import android.graphics.Bitmap;
import android.util.Base64;

import com.dianping.titans.js.JsBean;
import com.google.gson.Gson;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 默认adapter
 */
public class DefaultJsAdapter implements IJsAdapter {
    @Override
    public final RecognizeConfig resolveParams(JsBean bean) {
        // optInt gives 0 for a missing or non-numeric key, so absent appID, type, detectMode,
        // capability, isDebug and flashMode all become 0.
        int appID = bean.argsJson.optInt("appID");
        String businessID = bean.argsJson.optString("businessID");

        int type = bean.argsJson.optInt("type");
        int mode = bean.argsJson.optInt("detectMode");
        int cropWidth = bean.argsJson.optInt("capability");

        int isDebug = bean.argsJson.optInt("isDebug");
        int flashMode = bean.argsJson.optInt("flashMode");
        int jpegQuality = bean.argsJson.optInt("jpegQuality", 80);
        // The default scan time is two minutes, which is 120000 ms.
        int maxScanTime = bean.argsJson.optInt("maxScanTime", (int) TimeUnit.MINUTES.toMillis(2));
        boolean enableScanDowngrade = bean.argsJson.optBoolean("enableScanDowngrade", true);
        bean.argsJson.optLong("stableCheckDuration", 2000L);
        boolean useClippedImg = bean.argsJson.optBoolean("useClippedImg", true);
        String target = bean.argsJson.optString("target", "");
        String tag = bean.argsJson.optString("tag", "");


        RecognizeConfig.Builder builder = new RecognizeConfig.Builder();
        builder.appId = appID; // 业务方id
        // type goes into cropHeight, which the validation in CardScanJsHandler limits to 0 to 2;
        // the value 2 makes CardScannerActivity open the album page.
        builder.cropHeight = type; //卡正反面
        builder.modelPath = businessID; //业务id
        // Only the value 1 enables debug; 0, 2 or an absent key leave it off.
        builder.isDebug = 1 == isDebug; //是否调试模式
        builder.detectMode = mode; //检测模式
        builder.cropWidth = cropWidth; //能力
        builder.taskTime = maxScanTime; //设置扫描时长
        builder.jpegQuality = jpegQuality; //图片质量
        builder.useClippedImg = useClippedImg;
        builder.flashMode = flashMode;
        builder.enableScanDowngrade = enableScanDowngrade;
        builder.target = target;
        builder.tag = tag;
        RecognizeConfig config = new RecognizeConfig(builder);
        return config;
    }

    @Override
    public final JSONObject buildResult(int requestCode, String errorCode, RecognizeResult result) {
        // Stays null if Gson or the JSONObject constructor fails, which the finally block below
        // has to deal with.
        JSONObject jsonObject = null;
        try {
            Gson gson = new Gson();
            jsonObject = new JSONObject(gson.toJson(result));

            // These fields are dropped from the Gson output. Some are re-added in the JS shape as
            // type, resultInfo and resultImage, and code and message are set from the arguments in
            // finally.
            jsonObject.remove("image");
            jsonObject.remove("recResult");
            jsonObject.remove("type");
            jsonObject.remove("code");
            jsonObject.remove("message");

            jsonObject.put("type", result.type);
            // recResult is cast to a Map and wrapped, so it must hold a Map; any other type
            // throws, is caught below, and leaves the image unset.
            jsonObject.put("resultInfo", new JSONObject((Map) result.recResult));
            Bitmap bitmap = result.image;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Compresses with the quality from the manager's stored config, for example 80 when
            // jpegQuality was not passed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, CardScannerManager.getInstance().config
                                                                         .jpegQuality, stream);
            String base64Bitmap = "data:image/jpeg;base64," + Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            jsonObject.put("resultImage", base64Bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs even after a failure, so code and message are set on whatever was built; if
            // jsonObject is still null the put throws, is caught here, and null is returned.
            try {
                jsonObject.put("code", requestCode);
                jsonObject.put("message", errorCode);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }
}
