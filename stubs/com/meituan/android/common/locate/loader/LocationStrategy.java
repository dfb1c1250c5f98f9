// Stands in for the legacy locate SDK's load strategy contract (SDK class not in the first commit).
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.MtLocationInfo;

public interface LocationStrategy {
    String getBusinessId();

    String getPrivacyToken();

    long getLocationTimeout();

    boolean isNeedAddress();

    boolean isOpenFastLocation();

    String getLocationMode();

    boolean goodEnough(MtLocationInfo mtLocationInfo);

    boolean adopt(MtLocationInfo mtLocationInfo);

    String getName();
}
