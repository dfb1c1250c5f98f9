/*
 * Filters live IM messages down to replies for the request currently being sent and routes them
 * into IMManager. Messages are considered only while the manager's sendingMessage flag is set.
 * Each one must carry the conversation id stored in CIPStorageUtil, must not be tagged with the
 * Web platform, and must be parsed by IMMessageProcessor without error. Start and end messages
 * must also match the manager's requestId through answerSync. Survivors go to handleMessageStart,
 * handleMessageEnd or the callback's onDeepResearchFinished. A separate method forwards sync
 * status to IMSyncCompletedReceiver as a broadcast.
 */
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

    public IMReceiveListener(IMManager manager) {
        this.manager = manager;
    }

    @Override // com.sankuai.xm.im.IMClient.ReceiveMessageListener
    public final void onReceived(List list, boolean offline) {
        Objects.requireNonNull(this.manager);
        try {
            if (this.manager.sendingMessage.get() && !CollectionUtils.e(list)) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    IMMessage message = (IMMessage) it.next();
                    String sid = message.getSID();
                    // The conversation id is read again for every message, so a switch in the
                    // middle of a batch affects the messages after it.
                    String conversationId = CIPStorageUtil.getInstance().getString("conversationId", null);
                    if (sid != null && sid.equals(conversationId)) {
                        try {
                            String extension = message.getExtension();
                            if (extension != null) {
                                String optString = new JSONObject(extension).optString("platform", "");
                                // Extension JSON that fails to parse is ignored and the message is
                                // processed as usual; only an exact "Web" platform is skipped.
                                if ("Web".equals(optString)) {
                                    LogUtil.logWithTag("IMManager", "IMManager | receiveMessageListener | skip web sync msg, msgId=" + message.getMsgId());
                                    continue;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        IMMessageProcessor.ProcessResult result = IMMessageProcessor.processMessage(message);
                        if (result.error) {
                            continue;
                        } else {
                            if (result.type == IMMessageProcessor.MessageType.MESSAGE_START || result.type == IMMessageProcessor.MessageType.MESSAGE_END) {
                                ReceiveMsgBean receiveMsgBean = result.receiveMsgBean;
                                String answerSync = receiveMsgBean != null ? receiveMsgBean.getAnswerSync() : null;
                                // Only start and end messages without an answerSync pass
                                // unchecked; requestId must be non-null here, or the outer catch
                                // ends the whole batch.
                                if (answerSync != null && !this.manager.requestId.equals(answerSync)) {
                                    LogUtil.logWithTag("IMManager", "IMManager | receiveMessageListener | answerSync mismatch, skip. local=" + this.manager.requestId + " msg=" + answerSync);
                                    continue;
                                }
                            }
                            // Dispatch depends on the declaration order of MessageType: 0 is
                            // start, 1 is end and 2 is deep-research finished, so reordering that
                            // enum changes the routing. Other ordinals are dropped.
                            int ordinal = result.type.ordinal();
                            if (ordinal == 0) {
                                this.manager.handleMessageStart(message);
                            } else if (ordinal != 1) {
                                if (ordinal == 2 && this.manager.callback != null) {
                                    this.manager.callback.onDeepResearchFinished(message);
                                }
                            } else {
                                this.manager.handleMessageEnd(message);
                            }
                        }
                    } else {
                        LogUtil.logWithTag("IMManager", "IMManager | receiveMessageListener | NOT CURRENT MSG, msgId=" + message.getMsgId());
                    }
                }
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("IMManager | receiveMessageListener | exception = "));
        }
    }

    /** Hands the IM sync state on to IMSyncCompletedReceiver, which reads it as the "status" extra. */
    public final void onSyncStatusResponse(int state) {
        android.content.Context context = IMClient.getInstance().context;
        // The state is narrowed to short, so the receiver has to read a short extra, and values
        // outside the short range wrap.
        context.sendBroadcast(new Intent(context, IMSyncCompletedReceiver.class).putExtra("status", (short) state));
    }
}
