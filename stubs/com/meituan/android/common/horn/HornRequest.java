// Stands in for the Horn SDK's older config request: the type asked for, its extras and the callback that gets the answer.
package com.meituan.android.common.horn;

import android.content.Context;

import java.util.HashMap;

public class HornRequest {
    public static class Builder {
        public final Context context;
        public HashMap<String, Object> extras;
        public HornCallback callback;
        public String type;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
