// Stands in for the legacy locate SDK's offline location hook of that name (offline cell/Wi-Fi data; no offline DB here).
package com.meituan.android.common.locate.offline;

public interface IOfflineSeek {
}
