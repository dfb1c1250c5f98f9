/*
 * Forwards the message UUIDs from a successful server read sync to the sync-read controller
 * obtained through IMClient.
 */
package com.sankuai.xm.im.message.syncread;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;

import java.util.List;

class ServerReadCallback implements Callback<List<String>>{

    @Override
    public void onSuccess(List<String> uuidList) {
        IMClient.getInstance().getMessageProcessor().getSyncReadController().onServerReadSynced(uuidList);
    }

    @Override
    public void onFailure(int code, String reason) {

    }
}
