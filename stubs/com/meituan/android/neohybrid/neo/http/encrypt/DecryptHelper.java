// Stands in for the hybrid container's response decryption helper: one value decrypted by the pay guard.
package com.meituan.android.neohybrid.neo.http.encrypt;

import com.meituan.android.payguard.RequestCryptUtils;

public final class DecryptHelper {
    private DecryptHelper() {
    }

    public static String decrypt(String aesKey, String encryptRes) throws Exception {
        String[] result = RequestCryptUtils.decrypt(aesKey, new String[]{encryptRes});
        return result.length == 0 ? "" : result[0];
    }
}
