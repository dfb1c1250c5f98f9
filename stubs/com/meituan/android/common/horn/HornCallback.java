// Stands in for the Horn remote-config SDK's config callback.
package com.meituan.android.common.horn;

public interface HornCallback {
    void onChanged(boolean enable, String result);
}
