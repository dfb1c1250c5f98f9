/*
 * A static registry of RecceOfflineFileDiva lists keyed by business id. getFilesByBusinessId
 * returns null for an empty id or when there are no entries; otherwise it returns a new list of
 * the non-null entries whose file exists on disk, which can be empty when none are found.
 */
package com.meituan.android.recce.offline;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecceOfflineFileDivaManager {

    public final static HashMap<String, List<RecceOfflineFileDiva>> fileDivasByBusinessId = new HashMap<>();

    public static synchronized List<RecceOfflineFileDiva> getFilesByBusinessId(final String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }
        List<RecceOfflineFileDiva> files = fileDivasByBusinessId.get(businessId);
        if (files == null || files.size() == 0) {
            return null;
        }

        ArrayList<RecceOfflineFileDiva> availableFiles = new ArrayList<>();
        for (RecceOfflineFileDiva offlineFile : files) {
            if (offlineFile != null) {
                // getFilePath ignores its context, so null is passed here.
                if (new File(offlineFile.getFilePath(null)).exists()) {
                    availableFiles.add(offlineFile);
                }
            }
        }
        return availableFiles;
    }

}
