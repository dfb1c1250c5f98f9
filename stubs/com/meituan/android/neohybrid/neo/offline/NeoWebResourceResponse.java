// Stands in for NeoHybrid's offline response: bytes served to the WebView with their mime type and headers.
package com.meituan.android.neohybrid.neo.offline;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class NeoWebResourceResponse extends WebResourceResponse {
    public final byte[] bytes;

    public NeoWebResourceResponse(String mime, Map<String, String> headers, byte[] bytes) {
        super(mime, "UTF-8", 200, "OK", headers, new ByteArrayInputStream(bytes));
        this.bytes = bytes;
    }
}
