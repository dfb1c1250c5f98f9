// Stand-in for the maker's clipboard SDK's write-result callback.
package com.meituan.android.clipboard;

public interface IClipboardCallback {
    void onSuccess();

    void onFail(int errCode, Exception e);
}
