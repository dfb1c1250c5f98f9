// Stands in for the storage SDK's hook through which a framework hears which of its cached files a clean removed.
package com.meituan.android.cipstorage;

import java.util.List;

public interface CleanupCallback {
    void onCleanupCompleted(String source, List<?> cleanedFiles);
}
