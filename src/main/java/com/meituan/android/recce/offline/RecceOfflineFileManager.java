/*
 * Resolves a local path to an offline file object by trying three sources in turn. A path under
 * the horn offline directory goes to RecceOfflineFileHornManager. A path under the preset
 * directory becomes a new RecceOfflineFilePreset built from the file name. Any other path is
 * matched against the cached diva files for the business id. When no source matches, the result is
 * null.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class RecceOfflineFileManager {
    /**
     * 获取存储在本地的某个离线文件对象
     *
     * @param filePath    离线文件本地存储位置
     * @param context     上下文
     * @param bussinessId 业务id
     * @return 离线文件对象
     */
    public static RecceOfflineFile getOfflineFile(Context context, String bussinessId, String filePath) {
        String dirPath;
        // This is the same substring check that getOrCreateFileHorn applies, so a match here is
        // resolved through the horn cache.
        boolean isCurrentOffline = (filePath != null && !TextUtils.isEmpty(dirPath = RecceOfflineFileHorn.getOfflineDirPath(context, bussinessId)) && filePath.contains(dirPath));
        if (isCurrentOffline) {
            return RecceOfflineFileHornManager.getOrCreateFileHorn(context, bussinessId, filePath);
        }

        boolean isPresetOffline = false;
        if (!TextUtils.isEmpty(filePath)) {
            File presetDir = RecceOfflineFilePreset.requestPresetDir(context, bussinessId);
            if (presetDir != null) {
                // Substring test against the preset directory's absolute path.
                isPresetOffline = filePath.contains(presetDir.getAbsolutePath());
            }
        }
        if (isPresetOffline) {
            if (!TextUtils.isEmpty(filePath) && RecceOfflineFilePreset.requestPresetDir(context, bussinessId) != null) {
                File file = new File(filePath);
                if (file.getName().contains("_preset_")) {
                    // For example, "main_preset_1.2.3.dio" splits into ["main", "1.2.3.dio"],
                    // which gives "1.2.3". A name containing the marker twice gives three parts
                    // and is rejected.
                    String[] arr = file.getName().split("_preset_");
                    if (arr != null && arr.length == 2) {
                        String tmpBundleVersion = arr[1].replace(".dio", "").replace(".zip", "");

                        // The suffix-stripped text is used only when it equals extractVersion's
                        // result for the same text.
                        if (TextUtils.equals(tmpBundleVersion, RecceOfflineFileUtil.extractVersion(arr[1]))) {
                            // A name ending in ".dio" is DIO, and any other ending is treated as
                            // ZIP.
                            RecceOfflineFilePreset.PresetFormat format = file.getName().endsWith(".dio") ? RecceOfflineFilePreset.PresetFormat.DIO : RecceOfflineFilePreset.PresetFormat.ZIP;
                            return new RecceOfflineFilePreset(context, bussinessId, RecceOfflineFileUtil.extractVersion(arr[1]), format);
                        }
                    }
                }
            }

            // A path inside the preset directory whose name does not parse returns null without
            // checking the diva cache.
            return null;
        }

        // look up the cached diva file with the same path
        RecceOfflineFileDiva fileDiva = null;
        // Reads fileDivasByBusinessId while holding the RecceOfflineFileDivaManager class lock.
        // The first diva whose path equals filePath wins.
        synchronized (RecceOfflineFileDivaManager.class) {
            if (!TextUtils.isEmpty(bussinessId)) {
                List<RecceOfflineFileDiva> divaList = RecceOfflineFileDivaManager.fileDivasByBusinessId.get(bussinessId);
                if (divaList != null && divaList.size() != 0) {
                    for (RecceOfflineFileDiva diva : divaList) {
                        if (diva != null && TextUtils.equals(diva.getFilePath(context), filePath)) {
                            fileDiva = diva;
                            break;
                        }
                    }
                }
            }
        }
        if (fileDiva != null && TextUtils.equals(fileDiva.getFilePath(context), filePath)) {
            return fileDiva;
        }

        return null;
    }
}
