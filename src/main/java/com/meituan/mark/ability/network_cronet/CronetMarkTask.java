/*
 * Configures the Cronet network stack at launch and then installs a request interceptor.
 * CronetConfig.init receives a ConfigParams whose getters read Mark's props and environment at the
 * moment they are called, not when execute runs. After init returns, a new CronetApiInterceptor is
 * stored in InnerTunnelProvider's static interceptor field.
 */
package com.meituan.mark.ability.network_cronet;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.cronet.config.ConfigParams;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.okhttp.CronetApiInterceptor;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.meituan.kernel.net.tunnel.InnerTunnelProvider;

@MarkLaunchTask
public class CronetMarkTask extends MarkTask {
    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public void execute(Application application) {
        // Each getter delegates to Mark, so if Cronet calls a getter again later it sees the
        // current city id, uuid and debug flag.
        CronetConfig.init(new ConfigParams() {
            @Override
            public int getSeed() {
                return Mark.props.catAppId();
            }

            @Override
            public long getCityId() {
                return Mark.environment.cityId();
            }

            @Override
            public Context getContext() {
                return application;
            }

            @Override
            public String getHornKey() {
                // TextUtils.isEmpty treats null and "" alike, so a missing or blank configured key
                // both fall back to "met-cronet-config".
                final String hornKey = Mark.props.cronetHornKey();
                return TextUtils.isEmpty(hornKey) ? "met-cronet-config" : hornKey;
            }

            @Override
            public String getUuid() {
                return Mark.environment.uuid();
            }

            @Override
            public boolean isDebug() {
                return Mark.isDebug();
            }
        });
        // This runs only after CronetConfig.init has returned, and it replaces any interceptor
        // already held in this static field.
        InnerTunnelProvider.interceptor = new CronetApiInterceptor();
    }
}
