/*
 * Turns alternating key and value strings into a map and hands it to FormInputStream.
 */
package com.dianping.dataservice.mapi;

import com.dianping.util.FormInputStream;

import java.util.HashMap;

public class MApiFormInputStream extends FormInputStream {
    public MApiFormInputStream(String... strArr) {
        super(toMap(strArr));
    }

    // Pairs up the arguments as key, value, key, value, ...
    private static HashMap toMap(String[] strArr) {
        // A trailing key without a value is dropped: ("a","1","b") gives count 1 and the map
        // {a=1}; a repeated key keeps its last value.
        int count = strArr.length / 2;
        HashMap map = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            int index = i * 2;
            map.put(strArr[index], strArr[index + 1]);
        }
        return map;
    }
}
