/*
 * One recorded I/O event: the file, the thread and stack it came from, its type and when it
 * happened, rendered to JSON by toString.
 */
package com.meituan.miscmonitor.protocol;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class IOMeta {

    @SerializedName("time")
    public String readableWhen;

    @SerializedName("file")
    public String path;

    @SerializedName("stack")
    public IOThreadStack threadStack;

    @SerializedName("type")
    public IOTypeEnum ioType;

    /**
     * Epoch milliseconds; transient, so Gson skips it, and toString copies it into readableWhen as
     * text.
     */
    public transient long when;

    public IOMeta(String path, IOThreadStack threadStack, IOTypeEnum ioType, long when) {
        this.path = path;
        this.threadStack = threadStack;
        this.ioType = ioType;
        this.when = when;
    }

    public IOMeta() {

    }

    @Override
    @NonNull
    public String toString() {
        try {
            // Formats in the device's default time zone and overwrites readableWhen on every call.
            readableWhen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(when));
            return new Gson().toJson(this);
        } catch (Throwable ignore) {
            return ignore.getMessage();
        }
    }
}
