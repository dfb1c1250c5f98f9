package com.meituan.longcat.android.conversation;

import android.content.Intent;

import com.meituan.longcat.android.conversation.manager.IMMessageProcessor;
import com.meituan.longcat.android.conversation.pojo.ReceiveMsgBean;
import com.meituan.longcat.android.receive.IMSyncCompletedReceiver;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class IMReceiveListener implements IMClient.ReceiveMessageListener {
    public final IMManager manager;

    public IMReceiveListener(IMManager iMManager) {
        this.manager = iMManager;
    }

    @Override // com.sankuai.xm.im.IMClient.ReceiveMessageListener
    public final void onReceived(List list, boolean z) {
        IMManager iMManager = this.manager;
        Objects.requireNonNull(iMManager);
        try {
            if (iMManager.sendingMessage.get() && !CollectionUtils.e(list)) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    IMMessage iMMessage = (IMMessage) it.next();
                    String sid = iMMessage.getSID();
                    // The current conversation id is read from storage for each message. Messages
                    // from any other session are logged and skipped.
                    String conversationId = CIPStorageUtil.getInstance().getString("conversationId", null);
                    if (sid != null && sid.equals(conversationId)) {
                        try {
                            String extension = iMMessage.getExtension();
                            // Messages whose extension marks them as coming from Web are skipped.
                            // If the extension is not valid JSON, the message is still processed.
                            if (extension != null) {
                                String optString = new JSONObject(extension).optString("platform", "");
                                if ("Web".equals(optString)) {
                                    LogUtil.logWithTag("IMManager", "IMManager | receiveMessageListener | skip web sync msg, msgId=" + iMMessage.getMsgId());
                                    continue;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        IMMessageProcessor.ProcessResult result = IMMessageProcessor.processMessage(iMMessage);
                        if (result.error) {
                            continue;
                        } else {
                            if (result.type == IMMessageProcessor.MessageType.MESSAGE_START || result.type == IMMessageProcessor.MessageType.MESSAGE_END) {
                                ReceiveMsgBean receiveMsgBean = result.receiveMsgBean;
                                String answerSync = receiveMsgBean != null ? receiveMsgBean.getAnswerSync() : null;
                                // Start and end messages belonging to a different request are
                                // dropped. A missing answerSync lets the message through.
                                if (answerSync != null && !iMManager.requestId.equals(answerSync)) {
                                    LogUtil.logWithTag("IMManager", "IMManager | receiveMessageListener | answerSync mismatch, skip. local=" + iMManager.requestId + " msg=" + answerSync);
                                    continue;
                                }
                            }
                            // Dispatch depends on the declaration order of MessageType: 0 starts,
                            // 1 ends, 2 finishes deep research. Reordering the constants changes
                            // which handler runs. Any other ordinal is ignored.
                            int ordinal = result.type.ordinal();
                            if (ordinal == 0) {
                                iMManager.handleMessageStart(iMMessage);
                            } else if (ordinal != 1) {
                                if (ordinal == 2 && iMManager.callback != null) {
                                    iMManager.callback.onDeepResearchFinished(iMMessage);
                                }
                            } else {
                                iMManager.handleMessageEnd(iMMessage);
                            }
                        }
                    } else {
                        LogUtil.logWithTag("IMManager", "IMManager | receiveMessageListener | NOT CURRENT MSG, msgId=" + iMMessage.getMsgId());
                    }
                }
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, android.support.v4.media.a_2.s("IMManager | receiveMessageListener | exception = "));
        }
    }

    /** Hands the IM sync state on to IMSyncCompletedReceiver, which reads it as the "status" extra. */
    public final void onSyncStatusResponse(int state) {
        android.content.Context context = IMClient.getInstance().context;
        context.sendBroadcast(new Intent(context, IMSyncCompletedReceiver.class).putExtra("status", (short) state));
    }
}
