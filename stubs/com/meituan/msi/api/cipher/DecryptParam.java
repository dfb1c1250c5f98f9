// Stand-in for MSI's decrypt request.
package com.meituan.msi.api.cipher;

public class DecryptParam {
    public int decryptType;
    public String decryptStr;
    public String decryptKey;
    public String iv;
}
