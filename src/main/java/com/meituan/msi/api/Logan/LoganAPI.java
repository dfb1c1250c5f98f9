/*
 * Exposes four MSI API methods that hand request fields to the Logan library and then report
 * success through the MsiContext. The write, event and flush methods always succeed. The upload
 * method fails with code 500 when NVLinker.a is false. Otherwise it builds the business id and a
 * list of day strings before calling Logan.
 */
package com.meituan.msi.api.Logan;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.time.SntpClock;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

import dianping.com.nvlinker.NVLinker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用BIZ API - Logan相关Api
 */
public class LoganAPI implements IMsiApi {
    /**
     * This formatter is static, so every instance shares it; upload uses it to turn the current
     * time into the default day string.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @MsiApiMethod(name = "loganWrite", request = WriteParam.class)
    public void write(WriteParam param, final MsiContext context) {
        Logan.w(param.logString, param.logType, param.logTags);
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "loganEvent", request = EventParam.class)
    public void event(EventParam param, final MsiContext context) {
        // Copies logDetails into a String map by casting each key and value, so every entry must
        // hold Strings; a null logDetails sends an empty map.
        HashMap<String, String> details = new HashMap<>();
        if (param.logDetails != null) {
            for (Object object : param.logDetails.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                details.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
        Logan.logEvent(param.logTag, param.logDesc, details);
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "loganFlush")
    public void flush(final MsiContext context) {
        Logan.appenderFlush();
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "loganUpload", request = UploadParam.class)
    public void upload(UploadParam param, final MsiContext context) {
        // Upload checks this flag first and returns before doing any upload work when it is false.
        if (!NVLinker.a) {
            context.onError(500, "inner error", MSIError.createLevel2Error(20001));
            return;
        }
        // A non-empty bizidString wins; for null or "" the numeric bizid is used as text, e.g.
        // bizid 12 becomes "12".
        String bizidString;
        if (!TextUtils.isEmpty(param.bizidString)) {
            bizidString = param.bizidString;
        } else {
            bizidString = String.valueOf(param.bizid);
        }
        // Upload the given day's log, or today's by server-synced time
        Logan.s(!TextUtils.isEmpty(param.date) ? new String[]{param.date} : new String[]{dateFormat.format(new Date(SntpClock.currentTimeMillis()))}, NVLinker.e(), bizidString);
        context.onSuccess(null);
    }
}
