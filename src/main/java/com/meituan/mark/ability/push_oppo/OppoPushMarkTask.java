/*
 * Registers the OPPO push channel with the shared Push registry during launch. It builds the
 * channel from the OPPO app key and app secret read from Mark.props, and it runs synchronously.
 */
package com.meituan.mark.ability.push_oppo;

import android.app.Application;

import com.dianping.base.push.pushservice.Push;
import com.dianping.oppopush.OppoPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class OppoPushMarkTask extends MarkTask {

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
            // Both props reads sit inside the try, so an exception from them or from registration
            // is swallowed and the OPPO channel is left unregistered.
            Push.registerChannel(new OppoPush(Mark.props.oppoPushAppKey(), Mark.props.oppoPushAppSecret()));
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
