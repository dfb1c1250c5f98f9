// Stands in for the form body stream: its map's pairs, URL-encoded in UTF-8 as k=v&k=v.
package com.dianping.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

public class FormInputStream extends WrapInputStream {
    public final Map<?, ?> form;

    public FormInputStream(Map<?, ?> form) {
        this.form = form;
    }

    @Override
    public InputStream openStream() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (form != null) {
            for (Map.Entry<?, ?> e : form.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=');
                if (e.getValue() != null) {
                    sb.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
        }
        return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
    }
}
