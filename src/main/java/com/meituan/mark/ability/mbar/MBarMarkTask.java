/*
 * Passes the cat app id from Mark.props into an MbarConfig through its builder, then copies a
 * field of that config onto the StatisticsUtil instance. It is marked as an anchor with priority
 * -1.
 */
package com.meituan.mark.ability.mbar;

import android.app.Application;

import com.meituan.android.edfu.mbar.util.MbarConfig;
import com.meituan.android.edfu.mbar.util.StatisticsUtil;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class MBarMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final void execute(Application application) {
        final MbarConfig.Builder builder = new MbarConfig.Builder();
        builder.a = Mark.props.catAppId();
        // The id is set on the builder before the config is built, so the value reaches the
        // config.
        final MbarConfig config = new MbarConfig(builder);

        final StatisticsUtil util = StatisticsUtil.e();
        util.g = config.a;
    }
}
