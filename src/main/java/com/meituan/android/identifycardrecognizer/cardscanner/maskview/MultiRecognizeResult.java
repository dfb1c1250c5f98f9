/*
 * Gathers several single-page OCR results into one aggregate. addResult copies each page into a
 * new child entry, attaches a JPEG base64 data URI of its image and, when recResult is a Map, that
 * map as its fields. The aggregate's code and message follow the latest page with a non-zero code.
 * addResult is synchronized on the instance, so concurrent pages are appended one at a time. Any
 * exception raised while copying, encoding or reporting is logged and swallowed, so a failing page
 * may be missing from results.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.identifycardrecognizer.utils.OcrStaticsUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.LoganUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class MultiRecognizeResult extends RecognizeResult {
    /**
     * Prefix that turns the encoded bytes into a data URI.
     */
    private static final String BASE64_HEADER = "data:image/jpeg;base64,";
    public String resultImage;
    public Map resultInfo;
    /**
     * Created on the first addResult that gets this far, and null before that. Each child entry
     * leaves its own results null.
     */
    public List<MultiRecognizeResult> results;




    /**
     * base64编码方式: NO_WRAP(不添加换行符)
     */
    private String getBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG quality comes from the global scanner config, and the whole bitmap is
        // compressed in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, CardScannerManager.getInstance().config.jpegQuality, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }


    /**
     * 添加OCR结果,只维护errno和errmsg
     */
    public synchronized void addResult(RecognizeResult recognizeResult) {
        if (recognizeResult == null) {
            return;
        }

        try {

            MultiRecognizeResult newItem = new MultiRecognizeResult();
            //复制单页识别结果
            newItem.code = recognizeResult.code;
            newItem.message = recognizeResult.message;
            newItem.type = recognizeResult.type;
            newItem.image = recognizeResult.image;
            newItem.recResult = recognizeResult.recResult;

            if (recognizeResult.image != null) {
                //图片转为base64
                newItem.resultImage = BASE64_HEADER + getBase64(recognizeResult.image);
            }

            if (recognizeResult.recResult instanceof Map) {
                //识别字段
                newItem.resultInfo = (Map) recognizeResult.recResult;
            }

            if (results == null) {
                results = new ArrayList<>();
            }

            //添加当前页,并维护errno&errmsg
            results.add(newItem);
            // Example: pages with codes 0, 5 and then 0 leave the aggregate at code 5 with the
            // second page's message. A later non-zero code overwrites an earlier one.
            if (recognizeResult.code != 0) {
                code = recognizeResult.code;
                message = recognizeResult.message;
            }

            //传输数据量埋点
            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
            // Reports the character length of the data URI, including its prefix, or 0 when the
            // page had no image.
            mapBuilder.add("imageSize", TextUtils.isEmpty(newItem.resultImage) ? 0 : newItem.resultImage.length());
            OcrStaticsUtils.reportEvent("b_pay_4h1unnr9_sc", mapBuilder.map);
        } catch (Exception e) {
            LoganUtils.reportCommonException("MultiRecognizeResult_addResult", e.getMessage(), null);
        }

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MultiRecognizeResult{");
        sb.append("resultImage=").append(resultImage);
        sb.append("resultInfo=").append(resultInfo);
        sb.append("results=").append(results);
        sb.append(", image=").append(image);
        sb.append(", type=").append(type);
        sb.append(", code=").append(code);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
