/*
 * Launch task that starts the Logan logger in every process, since isMultiProcess returns true.
 * Logan gets the cat app id, build channel and version name once at init. It also gets a callback
 * that reads the city id and uuid from Mark.environment each time Logan asks, not once at startup.
 */
package com.meituan.mark.ability.logan;

import android.app.Application;

import com.dianping.networklog.Logan;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import dianping.com.nvlinker.NVLinker;

@MarkLaunchTask
public class LoganMarkTask extends MarkTask {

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
        // catAppId() is unboxed with intValue(), so a null value throws a NullPointerException
        // before Logan is initialized.
        Logan.init(
                application, Mark.props.catAppId().intValue(),
                Mark.environment.buildChannel(), Mark.build.versionName(),
                new NVLinker.ILikner() {
                    @Override
                    public String getCityID() {
                        return String.valueOf(Mark.environment.cityId());
                    }

                    @Override
                    public String getUnionID() {
                        return Mark.environment.uuid();
                    }
                });
    }
}
