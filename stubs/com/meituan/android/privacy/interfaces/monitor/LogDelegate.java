// Stand-in for the privacy SDK's monitor of URL filtering results (records what the net filter did).
package com.meituan.android.privacy.interfaces.monitor;

import com.meituan.android.privacy.interfaces.INetFilter;

public interface LogDelegate {
    void logIllegalFilter(INetFilter.IFilterResult result, int type);

    void logIllegalFilterFromCheck(INetFilter.IFilterResult result, int type);
}
