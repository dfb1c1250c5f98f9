/*
 * Checks one share-panel filter: on the Robolectric host, where WeChat is not installed,
 * WeiChatInstallFilter blocks an AppBean of type 128.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.filter.WeiChatInstallFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The share panel leaves out the WeChat channels on a host without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareWeChatTest {

    @Test
    public void thePanelHidesWeChatChannelsWhenWeChatIsMissing() {
        WeiChatInstallFilter filter = new WeiChatInstallFilter(RuntimeEnvironment.getApplication());
        AppBean friend = new AppBean();
        friend.type = 128;
        // A true from shouldBlock is what keeps this entry off the panel.
        assertTrue(filter.shouldBlock(friend));
    }
}
