// Stands in for the IM SDK's process-wide environment: app ids, the Android context and the init parameters.
package com.sankuai.xm.base;

import android.content.Context;

import com.sankuai.xm.network.i18n.IIM18nInfo;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;

public class EnvContext {
    public static final EnvContext INSTANCE = new EnvContext();
    public static final EnvContext instance = INSTANCE;
    public static final Object LOCK = new Object();

    public Context context;
    public short appId;
    public short channelId;
    public short clientType;
    public EnvType envType = EnvType.ENV_RELEASE;
    public Object cache;
    public long id;
    public long uid;
    public int appState;
    public String deviceIdKey = "";
    public IIM18nInfo i18nInfo;
    public final HashMap<String, Object> params = new HashMap<>();

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getRegion() {
        return "";
    }
}
