// Stand-in for the IM UI kit's group @-me service: @-me notices come from the IM server, which this build does not reach, so the lists stay empty.
package com.sankuai.xm.ui.service.internal.impl;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.OnReceiveAtMeMsgListener;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.ui.service.GroupAtService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAtServiceImpl implements GroupAtService {
    @Override
    public void insertAtMeInfo(AtMeInfo info) {
    }

    @Override
    public void deleteAtMeInfo(SessionId sessionId) {
    }

    @Override
    public void deleteAtMeInfo(SessionId sessionId, String msgUuid) {
    }

    @Override
    public void queryAtMeInfoList(SessionId sessionId, Callback<List<AtMeInfo>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void queryAllAtMeInfoList(Callback<Map<Long, List<AtMeInfo>>> callback) {
        if (callback != null) {
            callback.onSuccess(new HashMap<>());
        }
    }

    @Override
    public void notifyReceiveAtMeMsg(short channel, List<IMMessage> messages) {
    }

    @Override
    public void registerReceiveAtMeMsgListener(short channel, OnReceiveAtMeMsgListener listener) {
    }

    @Override
    public void unregisterReceiveAtMeMsgListener(short channel, OnReceiveAtMeMsgListener listener) {
    }
}
