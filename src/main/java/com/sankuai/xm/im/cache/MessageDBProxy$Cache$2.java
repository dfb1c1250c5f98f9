/*
 * A comparator over Map.Entry objects whose values are DBMessage, ordering them by the sign of
 * their sts difference.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.cache.bean.DBMessage;

import java.util.Comparator;
import java.util.Map;

// Orders message entries by ascending sts
class MessageDBProxy$Cache$2 implements Comparator {
    public MessageDBProxy$Cache$2() {}

    @Override
    public final int compare(final Object o, final Object o2) {
        // For example, 5 - 9 = -4 gives -1, so the entry with sts 5 sorts before the one with sts
        // 9.
        final long diff = ((DBMessage) ((Map.Entry) o).getValue()).getSts() - ((DBMessage) ((Map.Entry) o2).getValue()).getSts();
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
