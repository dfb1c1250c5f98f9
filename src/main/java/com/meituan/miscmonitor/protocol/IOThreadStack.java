/*
 * Pairs a thread name with a stack text for the JSON that IOMeta embeds; toString gives Gson JSON,
 * or an empty string when serialization throws.
 */
package com.meituan.miscmonitor.protocol;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep
public class IOThreadStack {

    @SerializedName("thread")
    public String threadName;

    /**
     * Plain text; this class applies no formatting to it.
     */
    @SerializedName("stack")
    public String stack;

    public IOThreadStack(String threadName, String stack) {
        this.threadName = threadName;
        this.stack = stack;
    }

    public IOThreadStack() {

    }

    @Override
    @NonNull
    public String toString() {
        try {
            return new Gson().toJson(this);
        } catch (Throwable ignore) {
        }
        return "";
    }
}
