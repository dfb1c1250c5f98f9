// Stands in for the IM SDK's built-in test server addresses of the maker's IM server: none are named here.
package com.sankuai.xm.network.setting;

public class DefaultTestSettings extends UdfSettings {
    public DefaultTestSettings() {
        mEnvType = EnvType.ENV_TEST;
    }
}
