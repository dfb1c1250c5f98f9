// Stand-in for the KNB local-id resolver: a local id names a file under the app's files dir (or is a path or file URL).
package com.dianping.titans.utils;

import android.net.Uri;

import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.File;

public class LocalIdUtils {
    public static File getFile(String localId, String sceneToken) {
        if (localId == null || localId.isEmpty()) {
            return null;
        }
        File file;
        if (localId.startsWith("file://")) {
            file = new File(Uri.parse(localId).getPath());
        } else if (localId.startsWith("/")) {
            file = new File(localId);
        } else if (KNBWebManager.getContext() != null) {
            file = new File(KNBWebManager.getContext().getFilesDir(), localId.replace("knb-media://", ""));
        } else {
            return null;
        }
        return file.exists() ? file : null;
    }
}
