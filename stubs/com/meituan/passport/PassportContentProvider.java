// Stand-in for the passport SDK's content provider that shares the signed-in user across the app's
// processes: the content URI of each of its tables (0 user, 1 login state, 4 login result).
package com.meituan.passport;

import android.net.Uri;

public class PassportContentProvider {
    public static Uri getUri(String packageName, int type) {
        return Uri.parse("content://" + packageName + ".passport.provider/" + type);
    }
}
