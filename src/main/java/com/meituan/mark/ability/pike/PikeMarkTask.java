/*
 * Initializes the Pike SDK synchronously inside execute. It uses the same three arguments as the
 * delayed task: the application, Mark.props.catAppId() and a unionid callback.
 */
package com.meituan.mark.ability.pike;

import android.app.Application;

import com.dianping.sdk.pike.PikeGlobal;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class PikeMarkTask extends MarkTask {

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void execute(final Application application) {
        PikeGlobal.init(application, Mark.props.catAppId(),
                new PikeGlobal.UnionidCallback() {
                    @Override
                    public String unionid() {
                        // Read on each call, so the callback reports the current
                        // Mark.environment.uuid() rather than a value captured at init.
                        return Mark.environment.uuid();
                    }
                });
    }
}
