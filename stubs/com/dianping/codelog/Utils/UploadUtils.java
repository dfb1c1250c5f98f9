// Stand-in for codelog's direct upload to the maker's log server (absent here): the log is kept in Logan's file instead.
package com.dianping.codelog.Utils;

import com.dianping.codelog.Appender.FileAppender;

public class UploadUtils {
    /** Start of the upload worker; with no log server there is nothing queued to send. */
    public static void i() {
    }

    public static void uploadLog(String level, String tag, String message, boolean urgent, Object extra) {
        FileAppender.getInstance().appendLog(level, tag, message, urgent);
    }
}
