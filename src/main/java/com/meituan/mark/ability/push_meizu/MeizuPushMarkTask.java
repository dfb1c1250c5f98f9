/*
 * Registers the Meizu push channel with the shared Push registry during launch. It builds the
 * channel from the Meizu app id and app key read from Mark.props, and it runs synchronously.
 */
package com.meituan.mark.ability.push_meizu;

import android.app.Application;

import com.dianping.base.push.pushservice.Push;
import com.dianping.meizupush.MeizuPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class MeizuPushMarkTask extends MarkTask {

    @Override
    public int getOrder() {
        return 1001;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public void execute(Application application) {
        try {
            // The props are read inside the try, so an exception from reading them or from
            // registering is swallowed and no Meizu channel is registered.
            Push.registerChannel(new MeizuPush(Mark.props.meizuPushAppId(), Mark.props.meizuPushAppKey()));
        } catch (Exception e) {
            // registration failures are ignored
        }
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public int getPriority() {
        return -1;
    }
}
