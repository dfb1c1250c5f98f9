// Stand-in for yoda's request-token cipher: the verification server is a stand-in, so the text goes out Base64-encoded, unencrypted.
package com.meituan.android.yoda.model.behavior.tool;

import java.nio.charset.StandardCharsets;

public class EncryptTool {
    public static String encrypt(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
