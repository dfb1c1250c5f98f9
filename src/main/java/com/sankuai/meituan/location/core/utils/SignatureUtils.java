/*
 * Computes the SHA-1 of the app's first signing certificate and formats it as uppercase hex bytes
 * joined by colons. The result is cached in a static field so that later calls return it without
 * touching the PackageManager.
 */
package com.sankuai.meituan.location.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.meituan.location.core.logs.LocateLog;

import java.security.MessageDigest;

public class SignatureUtils {
    /**
     * An empty value means not yet computed. Volatile makes a computed value visible across
     * threads; two threads racing on the first call may both compute it, producing the same
     * string.
     */
    private static volatile String sha1 = "";

    private static final String TAG = "SignatureUtils";

    /**
     * Splits the byte into high and low nibbles, and the masks keep negative bytes in 0..15. For
     * example, (byte)0xFF gives high 15 and low 15 and appends "FF".
     */
    private static void byte2hex(byte b, StringBuffer buf) {
        char[] hexChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        int high = (b & 0xf0) >> 4;
        int low = b & 0x0f;
        buf.append(hexChars[high]);
        buf.append(hexChars[low]);
    }

    public static String getSignSha1(@NonNull Context context){
        if (!TextUtils.isEmpty(sha1)){
            return sha1;
        }
        // A null context returns the still-empty cache without storing anything, so a later call
        // with a context can compute the value.
        if (null == context){
            return sha1;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed.
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(cert);
            byte[] digest = md.digest();
            sha1 = toHexString(digest);
        } catch (Exception e) {
            // On any failure sha1 stays empty, so the next call tries again.
            LocateLog.reportException(SignatureUtils.class.getSimpleName(), e);
        }

        return sha1;
    }

    private static String toHexString(byte[] block) {
        StringBuffer buf = new StringBuffer();
        int len = block.length;
        for (int i = 0; i < len; i++) {
            byte2hex(block[i], buf);
            // Colons go only between bytes, so 0x0A,0xFF gives "0A:FF". A 20-byte SHA-1 digest
            // gives 59 characters: 40 hex digits and 19 colons.
            if (i < len-1) {
                buf.append(":");
            }
        }
        return buf.toString();
    }
}
