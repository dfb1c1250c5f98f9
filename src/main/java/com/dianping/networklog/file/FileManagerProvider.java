/*
 * Chooses the FileManager once, at construction. With sub-process limits enabled, the main process
 * gets MainFileManager and every other process gets SubFileManager; otherwise LoganFileManager is
 * used.
 */
package com.dianping.networklog.file;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganFileManager;
import com.sankuai.common.utils.ProcessUtils;

public class FileManagerProvider {
    public FileManager fileManager;

    public FileManagerProvider() {
        if (LoganConfig.subProcessLimitEnabled) {
            if (ProcessUtils.isMainProcess(Logan.getContext())) {
                fileManager = new MainFileManager();
            } else {
                fileManager = new SubFileManager();
            }
        } else {
            fileManager = new LoganFileManager();
        }
    }
}
