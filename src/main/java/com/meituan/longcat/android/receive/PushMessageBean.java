/*
 * Holds one push message as public fields that Gson fills from the lowercase JSON keys named in
 * the SerializedName annotations. @Keep stops code shrinking from renaming these fields, which
 * would break that name mapping. toString renders every field, including the extra map, on one
 * line.
 */
package com.meituan.longcat.android.receive;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

@Keep
public class PushMessageBean {
    @SerializedName("appname")
    public String appName;
    @SerializedName("pushtoken")
    public String pushToken;
    @SerializedName("pushmsgid")
    public String pushMsgId;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("url")
    public String url; // 跳轉連結
    @SerializedName("sound")
    public String sound; // 聲音播放
    /**
     * Kept as raw text, and nothing here parses it into a time.
     */
    @SerializedName("expired")
    public String expired; // 過期時間
    @SerializedName("channel")
    public String channel; // 渠道id
    @SerializedName("groupid")
    public String groupId;
    /**
     * Stored as an int flag, so the JSON value is read as a number rather than a boolean.
     */
    @SerializedName("passthrough")
    public int passThrough;  // 是否透傳
    @SerializedName("badgenum")
    public int badgeNum;
    @SerializedName("extra")
    public Map<String, String> extra; // 擴展字段

    @Override
    public String toString() {
        // Null fields print as the text null, and extra is printed by the Map's own toString.
        return "PushMessageBean{" +
                "appName='" + appName + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", pushMsgId='" + pushMsgId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", sound='" + sound + '\'' +
                ", expired='" + expired + '\'' +
                ", channel='" + channel + '\'' +
                ", groupId='" + groupId + '\'' +
                ", passThrough=" + passThrough +
                ", badgeNum=" + badgeNum +
                ", extra=" + extra +
                '}';
    }
}
