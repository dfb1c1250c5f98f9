/*
 * Holds a snapshot of one activity, taken at construction. The id is the activity's hash code and
 * the url is the intent's data string. For an `MRNBaseActivity`, it also records biz, entry and
 * component from the delegate's `MRNURL`, plus the root tag. All fields are final, so later
 * changes to the activity are not reflected. `toJson` and `toWritableMap` export the same keys,
 * and equality compares only the id.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNActivityInfo {

  /**
   * A weak reference lets the activity be garbage-collected. After that, `getActivity` returns
   * null while the other fields keep their snapshot values.
   */
  @Nullable public final WeakReference<Activity> activityRef;

  public final String id;

  public final String url;

  @Nullable public final String bizName;

  @Nullable public final String entry;

  @Nullable public final String component;

  public final boolean isMRN;

  public final int rootTag;

  public MRNActivityInfo(@Nullable Activity activity) {
    // A null activity produces null strings, `isMRN` false and `rootTag` -1.
    if (activity == null) {
      activityRef = null;
      id = null;
      url = null;
      bizName = null;
      entry = null;
      component = null;
      isMRN = false;
      rootTag = -1;
      return;
    }

    activityRef = new WeakReference<>(activity);

    // The id is the decimal string of `hashCode()`. `findActivityInfo` and `equals` match on this
    // value.
    id = String.valueOf(activity.hashCode());

    isMRN = activity instanceof MRNBaseActivity;

    final Intent intent = activity.getIntent();
    url = intent == null ? null : intent.getDataString();

    String tempBiz = null;
    String tempEntry = null;
    String tempComponent = null;
    // The value stays -1 unless the activity is an MRN activity with a non-null delegate. The
    // three strings stay null unless the delegate also returns a URL.
    int tempRootTag = -1;
    if (isMRN) {
      final MRNSceneCompatDelegate delegate = ((MRNBaseActivity) activity).mrnDelegate;
      if (delegate != null) {
        final MRNURL mrnURL = delegate.getMRNURL();
        if (mrnURL != null) {
          tempBiz = mrnURL.biz;
          tempEntry = mrnURL.entry;
          tempComponent = mrnURL.component;
        }

        tempRootTag = delegate.getRootTag();
      }
    }

    bizName = tempBiz;
    entry = tempEntry;
    component = tempComponent;
    rootTag = tempRootTag;
  }

  @Nullable
  public final Activity getActivity() {
    return activityRef == null ? null : activityRef.get();
  }

  public final JSONObject toJson() {
    // Android's `JSONObject.put` with a null value removes the key. Null fields are therefore
    // absent from the JSON, whereas `toWritableMap` stores them as explicit nulls.
    final JSONObject result = new JSONObject();
    try {
      result.put("id", id);
      result.put("type", isMRN ? "MRN" : "native");
      result.put("url", url);
      result.put("biz", bizName);
      result.put("entry", entry);
      result.put("component", component);
      result.put("rootTag", rootTag);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public final WritableMap toWritableMap() {
    final WritableMap writableMap = Arguments.createMap();
    writableMap.putString("id", id);
    writableMap.putString("type", isMRN ? "MRN" : "native");
    writableMap.putString("url", url);
    writableMap.putString("biz", bizName);
    writableMap.putString("entry", entry);
    writableMap.putString("component", component);
    writableMap.putInt("rootTag", rootTag);
    return writableMap;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof MRNActivityInfo) {
      return TextUtils.equals(id, ((MRNActivityInfo) obj).id);
    }
    return false;
  }
}
