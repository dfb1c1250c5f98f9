// Stands in for the page-speed monitor SDK's React Native view finder: a view's nativeID, if any.
package com.meituan.android.common.weaver.impl;

import android.view.View;

public interface IMRNFinder {
    String getNativeID(View view);
}
