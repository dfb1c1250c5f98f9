/*
 * Starts Pike at launch with the app id from Mark's config and a supplier lambda that reads the
 * uuid from Mark each time it runs. It then registers a listener for
 * "assistant.multimodal.interaction" that only logs when the tunnel becomes ready or closes. h()
 * lists UUIDMarkTask.
 */
package com.meituan.longcat.android.init;

import android.app.Application;

import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.TunnelStateListener;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.mark.ability.environment.UUIDMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.ArrayList;
import java.util.List;

@MarkLaunchTask
public class PikeInitMarkTask extends MarkTask {
    @Override
    public final int d() {
        return -1;
    }

    @Override
    public final List<Class<? extends MarkTask>> h() {
        // Each call builds a new single-entry list.
        ArrayList<Class<? extends MarkTask>> result = new ArrayList<>(1);
        result.add(UUIDMarkTask.class);
        return result;
    }

    @Override
    public final void a(Application application) {
        PikeGlobal.e(application, Mark.e.catAppId(), () -> Mark.i.uuid());
        PikeGlobal.a("assistant.multimodal.interaction", new TunnelStateListener() {
            @Override
            public void onTunnelReady() {
                LogUtil.e("Pike onTunnelReady");
            }

            @Override
            public void onTunnelClosed() {
                LogUtil.e("Pike onTunnelClosed");
            }
        });
    }
}
