// Stand-in for the pay adapter's third-party pay error reporter (reports go to the maker's servers): kept locally (journal).
package com.meituan.android.finthirdpayadapter.utils;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThirdPayUtils {
    /** "channel code message", oldest first. */
    public static final List<String> journal = new CopyOnWriteArrayList<>();

    public static void reportThirdPayError(Activity activity, String channel, String code, String message) {
        journal.add(channel + " " + code + " " + message);
    }
}
