// Stand-in for MSI's encryptFile request.
package com.meituan.msi.api.cipher;

public class EncryptFileParam {
    public String path;
    public String encryptType;
    public String outputFileName;
    public EncryptConfig encryptConfig;

    public static class EncryptConfig {
        public String format;
        public String dk;
        public String edk;
    }
}
