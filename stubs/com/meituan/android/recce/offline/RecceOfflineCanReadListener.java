// Stands in for Recce's listener told whether an offline bundle file can be read.
package com.meituan.android.recce.offline;

public interface RecceOfflineCanReadListener {
    void canRead(boolean canRead, RecceOfflineFile recceOfflineFile);
}
