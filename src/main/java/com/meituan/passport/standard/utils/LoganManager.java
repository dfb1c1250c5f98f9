/*
 * Joins module name, tag, info and content into one comma-separated line and writes it to Logan
 * under a fixed tag.
 */
package com.meituan.passport.standard.utils;

import com.dianping.networklog.Logan;

public class LoganManager {
    public static final String[] tags = {"Passport-standard"};

    public static void log(String defaultTag, String info, String content) {
        info = "Passport-standard, " + defaultTag + ", " + info + ", " + content;
        Logan.w(info, 57, tags);
    }

}
