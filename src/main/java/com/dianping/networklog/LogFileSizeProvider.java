/*
 * Gives Monitor2 the total size of log files for the day of a given timestamp. It formats the time
 * with DateUtils2's date format and passes that text with Logan's root directory to
 * LogFileCleaner.sizeOfFilesContaining.
 */
package com.dianping.networklog;

import java.io.File;
import java.util.Date;

import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogFileCleaner;
import com.dianping.networklog.stats.Monitor2;

class LogFileSizeProvider implements Monitor2.SizeProvider {

    public LogFileSizeProvider() {
    }

    @Override
    public long getFileSize(long logTime) {
        String rootPath = Logan.getPath();
        String tempDateString = "";
        try {
            // A formatting failure is ignored, and the initial value is passed on unchanged.
            tempDateString = DateUtils2.getDateFormat().format(new Date(logTime));
        } catch (Exception e) {
            //ignore all exception
        }
        long result = 0L;
        // Any exception while summing is swallowed, and the result stays 0.
        try {
            result = LogFileCleaner.sizeOfFilesContaining(new File(rootPath), tempDateString);
        } catch (Exception e) {
            //ignore all exception
        }
        return result;
    }
}
