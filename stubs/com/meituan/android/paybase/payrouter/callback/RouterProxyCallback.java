// Stands in for the old pay router's callback kept per router id on an activity.
package com.meituan.android.paybase.payrouter.callback;

public interface RouterProxyCallback {
}
