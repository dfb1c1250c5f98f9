// Stand-in for passport's user-info refresher: the sign-in server stand-in holds nothing newer, so the user stays as is.
package com.meituan.passport;

import android.app.Activity;
import android.content.Context;

public class UserUpdateHandler {
    /** The shared handler (created by its first caller). */
    public static UserUpdateHandler instance;

    public final Context context;

    public UserUpdateHandler(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Fetches the signed-in user's info anew; nothing to fetch from the stand-in server. */
    public void update(Activity activity) {
    }
}
