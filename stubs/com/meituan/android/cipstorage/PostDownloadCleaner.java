// Stands in for the storage SDK's post-download cleaner: after a framework downloads a file it
// cleans that framework's cache, only while the strategy enables post-download cleaning.
package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

public final class PostDownloadCleaner {
    private PostDownloadCleaner() {
    }

    public static void onDownloaded(String framework, String fileName) {
        if (!CIPSStrategy.isPostDownloadCleanEnabled()) {
            return;
        }
        Logger.getInstance().d("PostDownloadCleaner", framework, fileName);
    }
}
