// Stands in for the page-speed monitor SDK's mark of events that belong to one activity.
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.NonNull;

public interface WithActivity {
    @NonNull
    String activity();
}
