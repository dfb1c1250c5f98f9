/*
 * Reads Android string resources through the IM client's context. It returns an empty string when
 * the client has no context, or when anything throws, in which case the error is logged. Both
 * methods first enter and leave the EnvContext.LOCK monitor, so they block until any thread
 * holding that lock releases it. They then call checkInit before reading the context.
 */
package com.sankuai.xm.im.utils;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.im.IMClient;

public class StringLoader {
    public static String getString(int id) {
        try {
            // wait until the environment lock is free
            synchronized (EnvContext.LOCK) {
            }
            IMClient imClient = IMClient.getInstance();
            imClient.checkInit();
            if (imClient.context == null) {
                return "";
            }
            return imClient.context.getString(id);
        } catch (Throwable e) {
            IMLog.logError(e, "StringLoader::getString");
        }
        return "";
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        try {
            // wait until the environment lock is free
            synchronized (EnvContext.LOCK) {
            }
            IMClient imClient = IMClient.getInstance();
            imClient.checkInit();
            if (imClient.context == null) {
                return "";
            }
            // The format arguments are applied by Context.getString, which uses standard
            // String.format rules.
            return imClient.context.getString(id, formatArgs);
        }catch (Throwable e) {
            IMLog.logError(e, "StringLoader::getString formatArgs");
        }
        return "";
    }
}
