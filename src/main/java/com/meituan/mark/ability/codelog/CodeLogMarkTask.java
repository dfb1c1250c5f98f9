/*
 * Starts the code-log component at launch. It hands NovaCodeLog the application and a
 * MarkExtraLogInfo, opens each registered appender and then calls UploadUtils.i, all behind the
 * running guard. MarkExtraLogInfo answers with the app id, the uuid and a JSON object of device,
 * network and build details taken from Mark.
 */
package com.meituan.mark.ability.codelog;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.codelog.Appender.Appender;
import com.dianping.codelog.IExtraLogInfo;
import com.dianping.codelog.NovaCodeLog;
import com.dianping.codelog.Utils.UploadUtils;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MarkLaunchTask
public class CodeLogMarkTask extends MarkTask {
    @Override
    public final boolean isMultiProcess() {
        return true;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final void execute(Application application) {
        MarkExtraLogInfo extraInfo = new MarkExtraLogInfo();
        // The plain get() lets later runs return without trying the swap. compareAndSet(false,
        // true) then lets just one caller through, so context, extra info and appenders are set up
        // a single time even when threads race.
        if (!NovaCodeLog.running.get() && NovaCodeLog.running.compareAndSet(false, true)) {
            NovaCodeLog.context = application;
            NovaCodeLog.extraLogInfo = extraInfo;
            List<Appender> appenders = NovaCodeLog.appenders;
            // A null or empty appender list skips the open loop but still reaches the upload call.
            if (appenders != null && !appenders.isEmpty()) {
                for (Appender appender : appenders) {
                    appender.open();
                }
            }
            UploadUtils.i();
        }
    }

    static class MarkExtraLogInfo implements IExtraLogInfo {
        public MarkExtraLogInfo() {
        }

        @Override
        public final String getAppId() {
            return String.valueOf(Mark.props.catAppId());
        }

        @Override
        public final String getUnionId() {
            return Mark.environment.uuid();
        }

        @Override
        public final JSONObject getOptionalData() {
            // A JSONException stops filling at the failing key, so the returned object may hold
            // only the keys put before it; it is never null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uuid", Mark.environment.uuid());
                jsonObject.put("model", Build.MODEL);
                jsonObject.put("os", Build.VERSION.RELEASE);
                jsonObject.put("versionName", Mark.build.versionName());
                jsonObject.put("versionCode", Mark.build.versionCode().intValue());
                jsonObject.put("networkType", Mark.environment.networkType());
                jsonObject.put("networkSubtype", Mark.environment.networkSubtype());
                jsonObject.put("networkOperator", Mark.environment.networkOperator());
                jsonObject.put("deviceId", Mark.environment.deviceId());
                // Joins name and code with "-b": version name "12.3.0" and code 1203 give
                // "12.3.0-b1203".
                jsonObject.put("appVersion", Mark.build.versionName() + "-b" + Mark.build.versionCode());
                String mapId = Mark.environment.buildAPKHash();
                // When the APK hash is null or empty, mapId is left out entirely rather than
                // stored empty.
                if (!TextUtils.isEmpty(mapId)) {
                    jsonObject.put("mapId", mapId);
                }
            } catch (JSONException e) {
            }
            return jsonObject;
        }
    }
}
