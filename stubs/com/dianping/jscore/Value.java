// Stand-in for DPJSCore's JS value (the JS engine is not rebuilt): holds a value's serialized bytes.
package com.dianping.jscore;

public class Value {
    public final byte[] bytes;

    public Value(byte[] bytes) {
        this.bytes = bytes;
    }

    public Value(org.json.JSONObject json) {
        this(json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public String string() {
        return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
