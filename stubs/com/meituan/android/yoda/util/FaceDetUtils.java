// Stand-in for yoda's face-image upload: the verification server is a stand-in, so each upload fails.
package com.meituan.android.yoda.util;

import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.VideoEncryption;

import java.io.File;

import java.util.Map;

public class FaceDetUtils {
    /** Posts the image as a form to the storage url; false: not uploaded. */
    public static boolean post(String url, Map<String, String> headers, Map<String, String> formParams, String fileName,
            byte[] data, AESKeys keys) {
        return false;
    }

    /** Posts the encrypted video as a form to the storage url; the HTTP status, 0 when nothing was sent. */
    public static int post(String url, Map<String, String> headers, Map formParams, String fileName, File video,
            VideoEncryption encryption) {
        return 0;
    }
}
