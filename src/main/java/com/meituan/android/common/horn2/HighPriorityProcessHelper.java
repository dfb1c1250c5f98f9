/*
 * Decides once per instance whether the current process counts as high priority, and keeps the
 * answer in highPriorityCache. The main process always qualifies. Other processes are matched
 * against the HighPriorityProcess object of the JSON cached under the "horn_refactor" type, first
 * by substring through "contain" and then by exact name through "same". When that cache is empty
 * or fails to parse, a process qualifies if its name contains "miniApp" or equals "PinProcess". A
 * non-main process with no name never qualifies.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.horn.IHorn;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighPriorityProcessHelper {
  @VisibleForTesting
  public static volatile HighPriorityProcessHelper instance;

  @Nullable public final IHorn horn;

  public HighPriorityProcessHelper(@Nullable IHorn horn) {
    this.horn = horn;
  }

  /**
   * Null until the first call to isHighPriorityProcess; after that it holds the computed answer
   * for the life of the object, so later config changes are not seen.
   */
  public Boolean highPriorityCache = null;

  public final boolean isHighPriorityProcess(Context context) {
    if (highPriorityCache == null) {
      boolean result = true;
      if (!ProcessUtils.isMainProcess(context)) {
        String processName = ProcessUtils.getCurrentProcessName(context);
        result = false;
        if (processName != null) {
          String localStorage = null;
          if (horn != null) {
            localStorage = horn.accessCache("horn_refactor");
          }
          try {
            if (!TextUtils.isEmpty(localStorage)) {
              JSONObject json = new JSONObject(localStorage);
              // getJSONObject throws when the key is missing, and a missing "contain" array makes
              // contain.length() throw. Both cases land in the catch and use the default rule.
              JSONObject content = json.getJSONObject("HighPriorityProcess");
              JSONArray contain = content.optJSONArray("contain");
              for (int index = 0; index < contain.length(); index++) {
                String singleContain = contain.optString(index);
                // Substring match, e.g. the entry ":web" matches the process "com.app:web"; empty
                // entries are skipped.
                if (!TextUtils.isEmpty(singleContain) && processName.contains(singleContain)) {
                  result = true;
                  break;
                }
              }
              if (!result) {
                JSONArray same = content.optJSONArray("same");
                for (int index = 0; index < same.length(); index++) {
                  if (processName.equals(same.optString(index))) {
                    result = true;
                    break;
                  }
                }
              }
            } else {
              // 无远端配置时，miniApp 和 pin 进程视为高优进程
              if (processName.contains("miniApp") || "PinProcess".equals(processName)) {
                result = true;
              }
            }
          } catch (Throwable e) {
            // A parse error falls back to the same default rule as an absent config.
            if (processName.contains("miniApp") || "PinProcess".equals(processName)) {
              result = true;
            }
          }
        }
      }
      highPriorityCache = result;
    }
    return highPriorityCache;
  }
}
