// Stand-in for the QQ open SDK's utility class: the UTF-8 bytes of a string.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public class k {
    public static byte[] F(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }
}
