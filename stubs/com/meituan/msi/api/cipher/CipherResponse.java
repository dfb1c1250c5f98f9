// Stand-in for MSI's encrypt/decrypt result.
package com.meituan.msi.api.cipher;

public class CipherResponse {
    public String result;
}
