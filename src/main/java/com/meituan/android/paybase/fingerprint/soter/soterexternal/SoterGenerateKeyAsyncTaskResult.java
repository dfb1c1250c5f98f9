/*
 * Holds a key generation result code together with the key alias it belongs to.
 */
package com.meituan.android.paybase.fingerprint.soter.soterexternal;

public class SoterGenerateKeyAsyncTaskResult {
    public int code;
    public String keyAlias;

    public SoterGenerateKeyAsyncTaskResult(int code, String keyAlias) {
        this.code = code;
        this.keyAlias = keyAlias;
    }
}
