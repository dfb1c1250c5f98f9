// Stand-in for MSI's encrypt request.
package com.meituan.msi.api.cipher;

public class EncryptParam {
    public int encryptType;
    public String encryptStr;
    public String encryptKey;
    public String iv;
}
