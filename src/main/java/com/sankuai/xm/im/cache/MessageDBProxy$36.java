package com.sankuai.xm.im.cache;

import java.util.Comparator;
import java.util.Map;

// Orders cache entries by ascending access time
class MessageDBProxy$36 implements Comparator {
    public MessageDBProxy$36() {}

    @Override
    public final int compare(final Object o, final Object o2) {
        // Least recently accessed first. For example, access times 5 and 9 give -1, and equal
        // times give 0.
        final long diff = ((MessageDBProxy.Cache) ((Map.Entry) o).getValue()).accessTime - ((MessageDBProxy.Cache) ((Map.Entry) o2).getValue()).accessTime;
        int result;
        if (diff < 0L) {
            result = -1;
        }
        else if (diff == 0L) {
            result = 0;
        }
        else {
            result = 1;
        }
        return result;
    }
}
