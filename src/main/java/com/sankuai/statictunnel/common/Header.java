/*
 * Stores header names mapped to lists of values and walks every name and value pair through a
 * Traveler callback. toString is built on travel and renders each pair as "key:val / ".
 */
package com.sankuai.statictunnel.common;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class Header {

    public HashMap headers = new HashMap<>();

    public interface Traveler {
        void onHeader(String key, String val);
    }

    public final void addValues(String key, List<String> vals) {
        List<String> list = (List<String>) headers.get(key);
        if (list == null) {
            // The first list for a key is stored as given, so later values for that key are
            // appended into the caller's list object.
            headers.put(key, vals);
        } else {
            list.addAll(vals);
            headers.put(key, list);
        }
    }

    public final void travel(Traveler traveler) {
        // Iteration follows HashMap order, not insertion order, and keys with a null list are
        // skipped.
        Set<String> keySet = headers.keySet();

        for(String key : keySet) {
            List<String> vals = (List<String>) headers.get(key);
            if (vals != null) {
                for(String val: vals) {
                    traveler.onHeader(key, val);
                }
            }
        }
    }

    @Override public final String toString() {
        final StringBuilder builder = new StringBuilder();
        travel(new Traveler() {
            @Override
            public final void onHeader(String key, String val) {
                builder.append(key).append(":").append(val).append(" / ");
            }
        });
        return builder.toString();
    }
}
