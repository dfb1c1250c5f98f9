// Stands in for the IM SDK's built-in staging server addresses of the maker's IM server: none are named here.
package com.sankuai.xm.network.setting;

public class DefaultStagingSettings extends UdfSettings {
    public DefaultStagingSettings() {
        mEnvType = EnvType.ENV_STAGING;
    }
}
