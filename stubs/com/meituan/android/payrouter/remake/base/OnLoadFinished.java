// Stands in for the pay router's listener told when a page load ends.
package com.meituan.android.payrouter.remake.base;

public interface OnLoadFinished {
    void onLoadFinished(boolean success);
}
