/*
 * Declares routing of home-screen operation actions and hot topics from JSON data with a Context.
 */
package com.meituan.longcat.android.conversation.ipresenter;

import android.content.Context;

import org.json.JSONObject;

public interface IRouteHandler {
    void routeHomeOperationAction(Context context, JSONObject data);
    void routeHomeOperationHotTopic(Context context, JSONObject data);
}
