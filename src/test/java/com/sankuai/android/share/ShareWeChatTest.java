package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.filter.WeiChatInstallFilter;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnSharePlusListener;
import com.sankuai.android.share.util.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareWeChatTest {

    @Test
    public void sharingToWeChatFriendsReportsWeChatNotInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object> results = new ArrayList<>();
        ShareUtil.share(context, IShareBase.ShareType.WEIXIN_FRIEDN, new ShareBaseBean("/tmp/reply.png"), new OnSharePlusListener() {
            @Override
            public void share(IShareBase.ShareType type, OnShareListener.ShareStatus status, Constant.ErrorCode errorCode) {
                results.add(type);
                results.add(status);
                results.add(errorCode);
            }

            @Override
            public void share(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(3, results.size());
        assertEquals(IShareBase.ShareType.WEIXIN_FRIEDN, results.get(0));
        assertEquals(OnShareListener.ShareStatus.FAILED, results.get(1));
        assertEquals(Constant.ErrorCode.Uninstalled, results.get(2));
    }

    @Test
    public void thePanelHidesWeChatChannelsWhenWeChatIsMissing() {
        WeiChatInstallFilter filter = new WeiChatInstallFilter(RuntimeEnvironment.getApplication());
        AppBean friend = new AppBean();
        friend.type = 128;
        assertTrue(filter.shouldBlock(friend));
    }
}
