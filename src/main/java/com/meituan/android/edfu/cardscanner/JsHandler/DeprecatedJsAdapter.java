/*
 * Serves the older JS argument format, used when the call carries no appID. It checks image size
 * bounds and a card side, then builds a fixed config. resolveParams stores the size bounds that
 * buildResult later uses, so it must run first. The result JSON carries only the image as a data
 * URI, a result code mapped from the request code, and a message text.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.dianping.titans.js.JsBean;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * 老版本adapter
 */
public class DeprecatedJsAdapter implements IJsAdapter {

    public final IJsErrorCallback errorCallback;
    /**
     * Both bounds are exclusive, and both must be positive for the image to be included.
     */
    public long minImageSize;
    public long maxImageSize;

    public DeprecatedJsAdapter(@NonNull IJsErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public final RecognizeConfig resolveParams(JsBean bean) {
        // The side is 0 when the key is absent.
        int idcardside = bean.argsJson.optInt("idcardside", 0); // 只接受0或1
        this.minImageSize = bean.argsJson.optLong("minimagesize", 0); // 最小图片大小
        this.maxImageSize = bean.argsJson.optLong("maximagesize", 0); // 最大图片大小

        // On any invalid value the error goes straight to the JS side through errorCallback with
        // code 4, and the null return tells CardScanJsHandler to stop.
        if (minImageSize <= 0 || maxImageSize <= 0
                || !(idcardside == 0 || idcardside == 1)) {
            errorCallback.onJsError(4, "\u53c2\u6570\u4f20\u8f93\u9519\u8bef");
            return null;
        }

        RecognizeConfig.Builder builder = new RecognizeConfig.Builder();
        builder.appId = 10;  //appid
        builder.modelPath = "meituan_financial"; //金融场景业务id
        // Side 1 maps to cropHeight 1 and side 0 to cropHeight 2, which CardScannerActivity opens
        // as the album page.
        builder.cropHeight = idcardside == 1 ? 1 : 2; // 卡正反面
        builder.cropWidth = 1; // 能力
        builder.detectMode = 0; // 检测模式
        builder.enableScanDowngrade = false;
        return new RecognizeConfig(builder);
    }

    @Override
    public final JSONObject buildResult(int requestCode, String errorCode, RecognizeResult result) {
        JSONObject jsonObject = new JSONObject();
        try {
            String base64Bitmap = "data:image/jpeg;base64,";
            Bitmap bitmap = result.image;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality is fixed at 100 here, unlike DefaultJsAdapter, which uses the configured
            // quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bytes = stream.toByteArray();
            String image = "";
            // 图片大小在限定范围内才返回图片内容
            if (minImageSize > 0 && maxImageSize > 0
                    && bytes.length > minImageSize
                    && bytes.length < maxImageSize) {
                image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            }
            base64Bitmap = base64Bitmap + image;
            jsonObject.put("imageResult", base64Bitmap);

            //resultCode 结果码
            int resultCode;
            // Maps 0 to 1, 1002 to 2, 1007 to 3, and any other code to 5.
            switch (requestCode) {
                case 0:
                    resultCode = 1;
                    break;
                case 1002:
                    resultCode = 2;
                    break;
                case 1007:
                    resultCode = 3;
                    break;
                default:
                    resultCode = 5;
                    break;
            }
            jsonObject.put("resultCode", resultCode);

            //错误文案 兼容老文案
            String rs = errorCode;
            // For these three codes a fixed text replaces the passed message; any other code keeps
            // the passed one.
            switch (requestCode) {
                case 0:
                    rs = "\u6210\u529f";
                    break;
                case 1002:
                    rs = "\u8c03\u8d77\u5931\u8d25";
                    break;
                case 1007:
                    rs = "\u53d6\u6d88";
                    break;
            }
            jsonObject.put("errorMessage", rs);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
