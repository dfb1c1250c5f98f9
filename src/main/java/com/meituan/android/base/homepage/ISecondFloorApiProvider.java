/*
 * Declares channel-keyed second-floor queries and an update call whose outcome is reported through
 * an IUpdateSfChannelInterface callback rather than returned.
 */
package com.meituan.android.base.homepage;

import com.meituan.android.base.homepage.bean.FetchIconResult;

public interface ISecondFloorApiProvider {

    FetchIconResult fetchSecondFloorIconResultWithChannelId(String channelId);

    void updateSecondFloorChannel(String channelId, String cityId, int secondFloorStatus, IUpdateSfChannelInterface callback);

    boolean shouldShowSecondFloorBannerWithChannelId(String channelId);
}
