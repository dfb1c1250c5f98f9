/*
 * Holds a user id and a location; conversationId starts as "" rather than null.
 */
package com.meituan.longcat.android.net.models.conversation;

public class HotTopicsReq {
    public long userId;
    public LocationInfo locationInfo;
    public String conversationId = "";
}
