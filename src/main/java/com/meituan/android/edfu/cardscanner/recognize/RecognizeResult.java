/*
 * Plain result holder filled by recognition tasks; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class RecognizeResult {

    public Bitmap image;
    public int type;
    /**
     * RemoteTask stores the server's getResult value here, left untyped.
     */
    public Object recResult;
    public int code;
    public String message;

    @Override
    public String toString() {
        return "RecognizeResult{" +
                "image=" + image +
                ", recResult=" + recResult +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
