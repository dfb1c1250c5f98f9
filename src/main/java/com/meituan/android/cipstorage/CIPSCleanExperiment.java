/*
 * Maps loose channel identifiers to canonical uppercase channel names. It also provides a Gson
 * serializer for string-to-string maps, three shared concurrent maps, and a config class whose
 * toString returns fixed text.
 */
package com.meituan.android.cipstorage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CIPSCleanExperiment {

    public static final ConcurrentHashMap experimentMap = new ConcurrentHashMap();
    public static final ConcurrentHashMap experimentCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap experimentStore = new ConcurrentHashMap();

    public static class PreDownLoadConfig {
        @Override
        public final String toString() {
            return "type:null,duration:0";
        }
    }

    /**
     * Lowercases String.valueOf(channelName) and matches aliases; "KNB" and "4" both give "KNB".
     * Unmatched input, including null (which becomes "null"), comes back lowercased, so "Foo"
     * gives "foo".
     */
    public static String normalizeChannel(Object channelName) {
        String channelNameString = String.valueOf(channelName).toLowerCase();
        switch (channelNameString) {
            case "msc":
            case "3":
            case "mscsdk":
                return "MSC";
            case "mrn":
            case "1":
                return "MRN";
            case "mmp":
            case "2":
                return "MMP";
            case "titansx":
            case "knb":
            case "4":
                return "KNB";
            case "game":
            case "5":
            case "mgc":
                return "MGC";
            case "6":
            case "mach":
                return "MACH";
        }
        return channelNameString;
    }

    static final class StringMapSerializer implements ICIPSerializer {
        @Override
        public final String serializeAsString(Object object) {
            // A non-Map argument throws ClassCastException here; the map is then written out as a
            // JSON object.
            Map<String, String> data = (Map<String, String>) object;
            return new Gson().toJson(data);
        }

        @Override
        public final Object deserializeFromString(String value) {
            // Any parse failure is caught and printed, and null is returned instead of a map.
            Map<String, String> data = null;
            try {
                data = new Gson().fromJson(
                        value,
                        new StringMapType().getType()
                );
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return data;
        }

        public StringMapSerializer() {
        }

        /**
         * The anonymous-style subclass lets TypeToken capture Map<String, String>, so Gson builds
         * string values rather than guessing the types.
         */
        static class StringMapType extends TypeToken<Map<String, String>> {
            public StringMapType() {
            }
        }
    }
}
