// Stands in for the push SDK's statistics sender: the push statistics server is the maker's, so reports are kept in a local journal.
package com.dianping.base.push.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatisticsHelper {
    private static StatisticsHelper instance;
    public final List<String> journal = new ArrayList<>();

    public static synchronized StatisticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsHelper();
        }
        return instance;
    }

    public synchronized void send(String message) {
        journal.add(message);
    }

    public void logEvent(String bid, String value) {
        send("{\"bid\":" + org.json.JSONObject.quote(bid) + ",\"value\":" + org.json.JSONObject.quote(value) + "}");
    }
}
