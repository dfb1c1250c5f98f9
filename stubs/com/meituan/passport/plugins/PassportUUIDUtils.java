// Stand-in for the passport SDK's device-id helper: the device UUID as the UUID service keeps it.
package com.meituan.passport.plugins;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.uuid.GetUUID;

import rx.Observable;

public class PassportUUIDUtils {
    static final PassportUUIDUtils INSTANCE = new PassportUUIDUtils();
    /** Built once by its first user and reused. */
    public Observable<String> uuidObservable;
    /** The uuid once fetched ("" or null until then). */
    public String uuid;

    public static PassportUUIDUtils getInstance() {
        return INSTANCE;
    }

    public String getUUID() {
        return GetUUID.getInstance().getUUID(ContextSingleton.context);
    }
}
