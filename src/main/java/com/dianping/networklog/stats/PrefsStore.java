/*
 * Holds the `SharedPreferences` from `LoganPreferences` for a context; `PrefsFlushTask` writes the
 * log-type sizes into them.
 */
package com.dianping.networklog.stats;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.core.LoganPreferences;

@VisibleForTesting
public class PrefsStore {
  @VisibleForTesting public SharedPreferences prefs;

  public PrefsStore(Context context) {
    prefs = LoganPreferences.getPrefs(context);
  }
}
