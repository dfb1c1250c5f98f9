/*
 * Holds one log entry's text, tags, type, thread details, timestamps and index. toString prints
 * these for debugging but leaves out flag and tag.
 */
package com.dianping.networklog;

import java.util.Arrays;

class WriteAction {

    public String log;
    public boolean flag;
    public String tag;
    public String[] extraTags;
    public int logType; // 日志分类信息
    public int mainThreadFlag;
    public long threadId; // 当前线程id
    public String threadName = "";
    public long time;// log时间戳
    public long localTime; // 当前本地时间戳
    public long index;

    @Override
    public final String toString() {
        // mainThreadFlag is printed as isMainThread and extraTags as extra_tag; a null extraTags
        // prints as "null".
        return "WriteAction{" +
                "log='" + log + '\'' +
                ", isMainThread=" + mainThreadFlag +
                ", threadId=" + threadId +
                ", threadName='" + threadName + '\'' +
                ", time=" + time +
                ", localTime=" + localTime +
                ", logType=" + logType +
                ", extra_tag=" + Arrays.toString(extraTags) +
                ", index=" + index +
                '}';
    }

    public WriteAction() {
    }
}
