// Stands in for the page-speed monitor SDK's event type: one typed event with its time, sent as JSON between processes.
package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public interface WeaverEvent {
    void fromJson(@NonNull String type, @NonNull JSONObject json, long createMs) throws JSONException;

    @NonNull
    JSONObject toJson();

    long createMs();

    @NonNull
    String getType();
}
