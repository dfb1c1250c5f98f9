// Stands in for the IM SDK's built-in release server addresses of the maker's IM server: none are named here.
package com.sankuai.xm.network.setting;

public class DefaultReleaseSettings extends UdfSettings {
    public DefaultReleaseSettings() {
        mEnvType = EnvType.ENV_RELEASE;
    }
}
