/*
 * Launch task that configures the MApi data service with an identity provider in every process,
 * after NetworkMarkTask has run. The provider is an anonymous MApiServiceProvider whose methods
 * read Mark.environment and OneIdHandler each time they are called. The service therefore sees the
 * current uuid, login token and one id rather than values fixed when execute ran.
 */
package com.meituan.mark.ability.mapi;

import android.app.Application;

import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.dataservice.mapi.MApiServiceProvider;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.mark.ability.network.NetworkMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class MApiMarkTask extends MarkTask {
    @Override
    public int getPriority() {
        return -2;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
        dependencies.add(NetworkMarkTask.class);
        return Collections.unmodifiableList(dependencies);
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public int getOrder() {
        // The fixed order value 2000 is returned along with the -2 priority, and the launch
        // framework reads both.
        return 2000;
    }

    @Override
    public void execute(final Application application) {
        MApiServiceConfig.config(new MApiServiceProvider() {
            @Override
            public String uuid() {
                return Mark.environment.uuid();
            }

            @Override
            public String newToken() {
                return token();
            }

            @Override
            public String token() {
                return Mark.environment.userLoginToken();
            }

            @Override
            public String unionid() {
                // Resolves OneIdHandler from the captured application on every call and returns
                // its locally stored one id.
                return OneIdHandler.getInstance(application).getLocalOneId();
            }
        });

    }
}
