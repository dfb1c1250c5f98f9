// Stand-in for MSI's encryptFile result.
package com.meituan.msi.api.cipher;

public class EncryptFileResponse {
    public String path;
}
