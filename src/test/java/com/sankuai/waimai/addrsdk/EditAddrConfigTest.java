/*
 * Feeds EditAddrActivity$1's onSuccess an AddressConfig holding one A/B strategy entry; having no
 * assertions, the test passes if the call returns without throwing.
 */
package com.sankuai.waimai.addrsdk;

import com.sankuai.waimai.addrsdk.mvp.bean.AddressConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The address editor's config answer. */
@RunWith(RobolectricTestRunner.class)
public class EditAddrConfigTest {
    @Test
    public void configWithAStrategyIsTakenWithoutACrash() {
        AddressConfig.AbStrategy strategy = new AddressConfig.AbStrategy();
        strategy.expName = "exp";
        strategy.strategy = "A";
        AddressConfig config = new AddressConfig();
        config.newAbStrategyList = Collections.singletonList(strategy);
        new EditAddrActivity$1().onSuccess(config);
    }
}
