// Stands in for the network kernel's monitor helpers: reads the business code out of a JSON body; DNS and cat reports stay local.
package com.sankuai.meituan.kernel.net.utils;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DpMonitorUtil {
    /** Brotli bodies are not read: the code stays as it was. */
    public static int resolveBrCode(int code) {
        return code;
    }

    /** The "code" of a JSON object body (gzip is undone first); 200 when the body has none. */
    public static int parseBusinessCode(byte[] data, Charset charset, String contentEncoding) {
        try {
            byte[] body = data;
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
            }
            JSONObject json = new JSONObject(new String(body, charset));
            return json.optInt("code", 200);
        } catch (Exception e) {
            return 200;
        }
    }

    public static Map<String, String> buildCatExtendMap(String source, int type, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("type", String.valueOf(type));
        map.put("code", code);
        return map;
    }

    public static void monitorDns(String url) {
    }
}
