/*
 * A comparator over Map.Entry objects whose values are DBMessage. It returns 1 when the first
 * entry's sts is smaller, so a sort puts larger sts first.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.cache.bean.DBMessage;

import java.util.Comparator;
import java.util.Map;

// Orders message entries by descending sts
class MessageDBProxy$Cache$1 implements Comparator {
    public MessageDBProxy$Cache$1() {}

    @Override
    public final int compare(final Object o, final Object o2) {
        int result;
        // For example, sts 5 against 9 gives 1, so the entry with sts 9 sorts first; any other
        // element type fails the casts.
        if (((DBMessage) ((Map.Entry) o).getValue()).getSts() < ((DBMessage) ((Map.Entry) o2).getValue()).getSts()) {
            result = 1;
        }
        else if (((DBMessage) ((Map.Entry) o).getValue()).getSts() == ((DBMessage) ((Map.Entry) o2).getValue()).getSts()) {
            result = 0;
        }
        else {
            result = -1;
        }
        return result;
    }
}
