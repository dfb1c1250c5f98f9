// Stand-in for the KNB container's user-agent extension callback.
package com.sankuai.meituan.android.knb.listener;

public interface OnAppendUAListener {
    String onAppendUA();
}
