/*
 * Builds inputs for the face recognition help and feedback pages: one method appends requestCode
 * to faceUrl, passes the result through Utils.a and stores it in a Bundle, and the other picks a
 * feedback page address from an environment number.
 */
package com.meituan.android.yoda.help;

import android.os.Bundle;

import com.meituan.android.yoda.util.Utils;

public class YodaHelpConfig {

    /**
     * 获取人脸识别帮助页面的参数
     */
    public static Bundle buildWebViewArguments(String faceUrl, String requestCode) {
        String url = Utils.a(faceUrl + "?requestCode=" + requestCode);
        Bundle bundle = new Bundle();
        bundle.putString("wenview_url", url);
        return bundle;
    }


    public static String getFeedbackUrl(int environment) {
        // environments 2 to 5 use the test feedback page
        switch (environment) {
            case 2:
            case 3:
            case 4:
            case 5:
                return "http://verify.inf.test.example/feedback/face/#/";
            // Any other value, such as 0, 1, 6 or a negative number, falls back to the HTTPS page.
            default:
                return "https://verify.example/feedback/face/#/";
        }
    }
}
