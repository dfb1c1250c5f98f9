package com.meituan.android.mss.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Quoted because + and * are regex metacharacters.
     */
    public static final Pattern ENCODED_CHARS = Pattern.compile(Pattern.quote("+") + "|" +
            Pattern.quote("*") + "|" +
            Pattern.quote("%7E") + "|" +
            Pattern.quote("%2F"));

    /**
     * 对 URL 进行编码，+、*、%7E 分别替换为 %20、%2A、~，isPath 时 %2F 还原为 /
     */
    public static String urlEncode(String key, boolean isPath) {
        // Null encodes to an empty string rather than failing.
        if (key == null) {
            return "";
        }

        String value;
        try {
            // Form encoding turns space into +, ~ into %7E and / into %2F, and leaves * as is. The
            // loop rewrites these: "a b*~/c" gives "a%20b%2A~/c" with isPath, else
            // "a%20b%2A~%2Fc".
            String encoded = URLEncoder.encode(key, "UTF-8");
            Matcher matcher = ENCODED_CHARS.matcher(encoded);
            StringBuffer buffer = new StringBuffer(encoded.length());
            while (matcher.find()) {
                String replacement = matcher.group(0);
                if ("+".equals(replacement)) {
                    replacement = "%20";
                } else if ("*".equals(replacement)) {
                    replacement = "%2A";
                } else if ("%7E".equals(replacement)) {
                    replacement = "~";
                } else if (isPath && "%2F".equals(replacement)) {
                    replacement = "/";
                }
                matcher.appendReplacement(buffer, replacement);
            }
            matcher.appendTail(buffer);
            value = buffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            value = key;
        }
        return value;
    }

    public static String replaceDefault(String value, String defaultValue) {
        // The match ignores case, so "DEFAULT" also yields defaultValue. Null passes through.
        return "default".equalsIgnoreCase(value) ? defaultValue : value;
    }

    /**
     * Returns true if the given string is null or is the empty string.
     *
     * @param string The String to check if it is empty.
     * @return true if the given string is null or is the empty string.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
