// Stand-in for the pay fingerprint (Soter) module's host provider: the app context and the signed-in user.
package com.meituan.android.paybase.fingerprint.soter;

import android.content.Context;

public interface SoterProvider {
    Context getApplicationContext();

    String getUserId();
}
