/*
 * Launch task that sets up the shared network stack: it initializes RetrofitCallFactorySingleton
 * with the kernel factory and AnalyseInforImpl, then subscribes HttpDNS to city id changes. It
 * depends on MTGuardMarkTask, is marked as an anchor and multi-process task, and MSIMarkTask reads
 * its call factory from the same singleton.
 */
package com.meituan.mark.ability.network;

import android.app.Application;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.mark.ability.mtguard.MTGuardMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class NetworkMarkTask extends MarkTask {

    @Override
    public void execute(Application application) {
        // The analytics object's getters read Mark live, so identity values that change after
        // launch still reach the kernel.
        RetrofitCallFactorySingleton.init(application, new INetFactoryImpl(), new AnalyseInforImpl());
        // The listener holds the application, which HttpDnsConfig.updateCityId needs on each
        // change.
        Mark.addEnvironmentListener("cityId", new CityIdEnvironmentListener(application));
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
    public List<Class<? extends MarkTask>> getDependencies() {
        List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
        dependencies.add(MTGuardMarkTask.class);
        return Collections.unmodifiableList(dependencies);
    }

    @Override
    public int getPriority() {
        return -2;
    }

    @Override
    public int getOrder() {
        return 2000;
    }
}
