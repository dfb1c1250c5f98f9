// Stand-in for yoda's face-image upload: the verification server is a stand-in, so each upload fails.
package com.meituan.android.yoda.util;

import com.meituan.android.yoda.bean.AESKeys;

import java.util.Map;

public class FaceDetUtils {
    /** Posts the image as a form to the storage url; false: not uploaded. */
    public static boolean post(String url, Map<String, String> headers, Map<String, String> formParams, String fileName,
            byte[] data, AESKeys keys) {
        return false;
    }
}
