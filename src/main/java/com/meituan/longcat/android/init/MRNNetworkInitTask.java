/*
 * Runs at launch to route MRN networking through the app's own stack. It stores a call factory
 * from CallFactoryUtil and an MrnInterceptorProvider, both built from the application, in fields
 * of the MRNStrategyManager singleton.
 */
package com.meituan.longcat.android.init;

import android.app.Application;

import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.longcat.android.net.callfactory.CallFactoryUtil;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class MRNNetworkInitTask extends MarkTask {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public void execute(Application application) {

        MRNStrategyManager.getInstance().rawCallFactory = CallFactoryUtil.createCallFactory(application);
        MRNStrategyManager.getInstance().requestInterceptor = new MrnInterceptorProvider(application);
    }
}
