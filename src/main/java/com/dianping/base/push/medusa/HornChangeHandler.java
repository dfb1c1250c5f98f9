/*
 * Routes a Horn config-change callback by kind. Kind 0 treats the owner as a LiveActivityManager:
 * it parses the result into its switch config, stores a changed result under "medusa_live_scene"
 * and refreshes Medusa. Any other kind treats the owner as a HornDataManager and copies two
 * asrConfig fields from a Gson-parsed LongCatHornConfig. The kind and owner passed to the
 * constructor must match, or the cast fails.
 */
package com.dianping.base.push.medusa;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.Log;
import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.longcat.android.common.horn.LongCatHornConfig;
import com.meituan.longcat.android.common.manager.HornDataManager;
import com.meituan.longcat.android.utils.LogUtil;

import java.util.Objects;

import org.json.JSONObject;

public final class HornChangeHandler implements HornCallback {
    public final int kind;
    public final Object owner;

    @Override
    public final void onChanged(boolean enable, String result) {
        switch (this.kind) {
            case 0:
                LiveActivityManager liveActivityManager = (LiveActivityManager) this.owner;
                Objects.requireNonNull(liveActivityManager);
                Log.debug("Medusa", "Horn onChanged " + result);
    
                try {
                    // An empty or null result clears the switch config to null. Malformed JSON
                    // throws here, so the storage and refresh steps below are skipped.
                    liveActivityManager.switchConfig = !TextUtils.isEmpty(result) ? new JSONObject(result) : null;
    
                    // Medusa is refreshed only when the result differs from the stored one. A null
                    // result never equals the stored string, so the inner null check keeps
                    // putString from storing it.
                    if (!liveActivityManager.storage.getString("medusa_live_scene", "").equals(result)) {
                        if (result != null) {
                            liveActivityManager.storage.putString("medusa_live_scene", result);
                            Medusa.getInstance().refresh();
                        }
                    }
                } catch (Exception e) {
                    Log.errorWithTag("Medusa", e.toString());
                }
                break;
    
            default:
                // A mismatched owner throws ClassCastException here, outside the try block.
                HornDataManager hornDataManager = (HornDataManager) this.owner;
                Objects.requireNonNull(hornDataManager);
                LogUtil.logWithTag("HornDataManager", "result:" + result);
    
                try {
                    // Gson returns null for null or empty input. If asrConfig is absent, the
                    // manager's fields keep their previous values.
                    LongCatHornConfig longCatHornConfig = new Gson().fromJson(result, LongCatHornConfig.class);
    
                    if(longCatHornConfig != null) {
                        if (longCatHornConfig.asrConfig != null) {
                            hornDataManager.hornVersion = longCatHornConfig.asrConfig.netChannel;
                            hornDataManager.dataState =  longCatHornConfig.asrConfig.asrShortStreamAudioFormat;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logWithTag("HornDataManager", "[HornConfig Failed] msg=" + e.getMessage());
                }
        }
    }
    
    public HornChangeHandler(Object obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }
}
