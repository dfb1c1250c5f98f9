/*
 * Base class for turning a named JSON payload and its timestamp into a WeaverEvent. Subclasses add
 * themselves to the shared parsers list through register.
 */
package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeaverParser {

    public abstract WeaverEvent parse(@NonNull String eventName, JSONObject obj, long absoluteTime) throws JSONException;

    /**
     * Copy-on-write, so iterating the list works on a snapshot while other threads register
     * parsers. Registering the same parser twice appends it twice.
     */
    public static final CopyOnWriteArrayList<WeaverParser> parsers = new CopyOnWriteArrayList<>();

    public static void register(@NonNull WeaverParser parser) {
        parsers.add(parser);
    }

}
