package com.dianping.dataservice.mapi.utils;

import java.util.HashMap;

public class HeaderUtils {

    /**
     * Put a key-valued pair to headers
     * @param headers map to store headers
     * @param key key of header item
     * @param value value of header item
     * @param overwrite whether to overwrite if the key to put already exists in the headers
     */
    public static void putHeader(HashMap<String, String> headers, String key, String value, boolean overwrite){
        // With overwrite false, a key already present is kept, even one mapped to null, because
        // containsKey is true for a null value.
        if(overwrite || !headers.containsKey(key)){
            headers.put(key, value);
        }
    }
}
