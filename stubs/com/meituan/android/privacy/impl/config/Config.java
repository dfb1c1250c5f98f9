// Stands in for the privacy SDK's permission config source interface (file config, launch config, remote config).
package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.AppGuardPolicy;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;

public interface Config {
    AppGuardPolicy getAppGuardPermissionPolicy(String permission);

    Item getBidItem(String key, boolean status);

    String getHash();

    ConfigStorage.PermissionHints getPermissionHints(String permission);

    PrivacyPolicy getPolicy(Item item, String permissionPolicy, String secondPermissionPolicy);
}
