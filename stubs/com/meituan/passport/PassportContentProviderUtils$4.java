// Stand-in for the passport SDK's task that tells the maker's other apps on the device of a cancelled login; no other app shares the sign-in here.
package com.meituan.passport;

import android.content.Context;

public class PassportContentProviderUtils$4 implements Runnable {
    public final String packageName;
    public final Context context;

    public PassportContentProviderUtils$4(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
    }
}
