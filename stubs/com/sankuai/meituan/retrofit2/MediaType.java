// Stand-in for the retrofit2 fork's media type: parses "type/subtype; charset=x".
package com.sankuai.meituan.retrofit2;

import java.nio.charset.Charset;
import java.util.Locale;

public final class MediaType {
    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String charset;

    private MediaType(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** Parses a content type; null when it is null or not of the form type/subtype. */
    public static MediaType b(String string) {
        if (string == null) {
            return null;
        }
        String[] parts = string.split(";");
        String[] ts = parts[0].trim().split("/");
        if (ts.length != 2 || ts[0].isEmpty() || ts[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase("charset")) {
                charset = p.substring(eq + 1).trim().replace("\"", "");
            }
        }
        return new MediaType(string, ts[0].toLowerCase(Locale.US), ts[1].toLowerCase(Locale.US), charset);
    }

    public static MediaType parse(String string) {
        return b(string);
    }

    /** The charset named, or null when none is named or it is unknown. */
    public Charset a() {
        try {
            return charset != null ? Charset.forName(charset) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Charset charset() {
        return a();
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
