// Stands in for the page-speed monitor SDK's view of the page now on top.
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.Nullable;

public interface IFFPTopPage {
    @Nullable
    String pagePath();
}
