/*
 * Decodes an addition message whose recipient uids arrive as map keys, flattening them into the
 * uids array between the content and session fields.
 */
package com.sankuai.xm.base.proto.addition;

import java.util.HashMap;

public class PIMAdditionMsg extends PAdditionMsg {

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        popString();
        msgId = popLong();
        msgType = popByte();
        extra = popString();
        cts = popLong();
        channel = popShort();
        content = popString();
        // uids are carried as the keys of a map
        HashMap<Long, Short> ext = (HashMap<Long, Short>) popMap(0L, (short) 0);
        // On null, uids keeps its prior value; the map's Short values are dropped, and HashMap key
        // order gives uids no fixed order.
        if (ext != null) {
            uids = new long[ext.size()];
            int i = 0;
            for (long uid : ext.keySet()) {
                uids[i++] = uid;
            }
        }
        sessionId = popLong();
        resCode = popInt();
        flag = popBool();
    }

}
