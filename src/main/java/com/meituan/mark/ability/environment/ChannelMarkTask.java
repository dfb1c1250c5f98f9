/*
 * Works out the build channel and stores it as a Mark environment value, together with the APK
 * hash, build time, sub-channel and build number read through ChannelReader. Debug builds take the
 * configured default channel. Release builds read the packaged channel, may replace it with a
 * preloaded one, and fall back to manifest meta-data.
 */
package com.meituan.mark.ability.environment;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.meituan.preloaded.channel.PreloadedChannelReader;

@MarkLaunchTask
public class ChannelMarkTask extends MarkTask {
    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final boolean isMultiProcess() {
        return true;
    }

    @Override
    public final void execute(Application application) {
        boolean isDebug = Mark.isDebug();
        String channel = "";
        String buildChannel = Mark.props.defaultBuildChannel();
        // Without a configured default, "meituan" is both the debug channel and the value a
        // release channel is compared against.
        if (TextUtils.isEmpty(buildChannel))
            buildChannel = "meituan";
        if (isDebug) {
            channel = buildChannel;
        } else {
            channel = ChannelReader.getChannel(application);
            StringBuilder preloadChannel = new StringBuilder();
            StringBuilder dySign = new StringBuilder();
            String dyChannel = null;
            // The preloaded channel is looked up only when the read channel is set, differs from
            // the default and is not "QAAutoTest", because the assignment sits last in the
            // short-circuit chain. For example, a read "store1" with preloaded "pre1" becomes
            // "pre1", while a read "meituan" is kept.
            if (!TextUtils.isEmpty(channel) &&
                    !buildChannel.equals(channel) &&
                    !TextUtils.equals(channel, "QAAutoTest")
                    && !TextUtils.isEmpty(dyChannel = PreloadedChannelReader.b(preloadChannel, dySign))) {
                channel = dyChannel;
            }
            // An empty channel turns into the "channel" meta-data value. It becomes
            // "exception_channel" when that key is absent or the lookup throws, such as on a null
            // metaData bundle.
            if (TextUtils.isEmpty(channel)) {
                channel = "exception_channel";
                try {
                    channel = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("channel", "exception_channel");
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        Mark.setEnvironmentValue("buildChannel", channel);
        String apkHashKey = Mark.props.hpxApkHashKey();
        // Without a configured key, the hash is read under "mthash".
        if (TextUtils.isEmpty(apkHashKey)) apkHashKey = "mthash";
        Mark.setEnvironmentValue("buildAPKHash", ChannelReader.getChannelInfo(application, apkHashKey));
        String buildtime = ChannelReader.getChannelInfo(application, "mtbuildtime");
        // An empty build time is not stored, which leaves any earlier buildTime value untouched;
        // the other keys are written even when empty.
        if (!TextUtils.isEmpty(buildtime))
            Mark.setEnvironmentValue("buildTime", buildtime);
        Mark.setEnvironmentValue("buildSubChannel", ChannelReader.getSubChannel(application));
        Mark.setEnvironmentValue("buildNumber", ChannelReader.getChannelInfo(application, "buildnum"));
    }
}
