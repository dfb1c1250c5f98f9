/*
 * Call record bean that holds timestamps, type, state, end reason, duration and a video flag, with
 * message type 15. copyFieldsTo copies all ten fields after the base copy, and only into
 * CallMessage targets.
 */
package com.sankuai.xm.im.message.bean;

public class CallMessage extends IMMessage {

    public long startTime = 0L; // 会话发起时间
    public long endTime = 0L; // 会话结束时间
    public int callType = 0; // 通话类型
    public int callState = 0; // 通话状态
    public int endReason = 0; // 通话结束的原因
    public long connectTime = 0L; // 通话连接时间
    public long ringTime = 0L; // 通话振铃时间
    public long answerTime = 0L; // 通话接听时间
    public long duration = 0L; // 通话会话时长
    public boolean video = false; // 是否是视频通话

    public CallMessage() {
        setMsgType(15);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        // A target of any other class receives only the IMMessage fields.
        if (!(message instanceof CallMessage)) {
            return;
        }

        CallMessage to = (CallMessage) message;
        to.startTime = startTime;
        to.endTime = endTime;
        to.callType = callType;
        to.callState = callState;
        to.endReason = endReason;
        to.connectTime = connectTime;
        to.ringTime = ringTime;
        to.answerTime = answerTime;
        to.duration = duration;
        to.video = video;
    }
}
