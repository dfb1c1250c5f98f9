// Stands in for the storage SDK's metrics reporter interface (the overloads its reporter implements).
package com.meituan.android.cipstorage;

import java.util.Map;

public interface ICIPReporter {
    void report(String type, String subType, long value, Map<String, Object> tags);

    void report(String type, String subType, long value, Map<String, Object> tags, boolean generalChannel);

    void report(String type, String subType, long value, Map<String, Object> tags, boolean generalChannel, String channel, String details);

    void report(String type, String subType, double value, Map<String, Object> tags, boolean generalChannel, String channel, String details);
}
