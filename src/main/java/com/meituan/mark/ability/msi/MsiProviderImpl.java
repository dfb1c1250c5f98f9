/*
 * Answers MSI's questions about the host app by forwarding each getter to Mark: app id, app code
 * and debug mode come from its properties and flag, and user id, UUID and channel from its
 * environment. Nothing is cached, so each call sees current values.
 */
package com.meituan.mark.ability.msi;

import com.meituan.mark.baseline.Mark;
import com.meituan.msi.provider.MsiProvider;

class MsiProviderImpl implements MsiProvider {
    @Override
    public String getAppID() {
        return Mark.props.appId();
    }

    @Override
    public String getUserId() {
        return Mark.environment.userId();
    }

    @Override
    public String getUUID() {
        return Mark.environment.uuid();
    }

    @Override
    public String getAppCode() {
        return Mark.props.mmpAppCode();
    }

    @Override
    public boolean isDebugMode() {
        return Mark.isDebug();
    }

    @Override
    public String getChannel() {
        return Mark.environment.buildChannel();
    }
}
