/*
 * Keeps one process-wide PikeManager holding two shared maps, one of client packages and one of
 * message receivers. DispatchingMessageReceiver turns each incoming batch of Pike messages into a
 * single PikeMessageResponse and passes it, with the receivers map, to PikeUtils.dispatchMessage.
 * RemoveReceiverTask later drops a receiver from that same map when run.
 */
package com.meituan.msi.pike.pike;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PikeManager {
    /**
     * Volatile so that a thread which sees a non-null value also sees the fully built object from
     * the double-checked lock below.
     */
    public static volatile PikeManager instance;
    public final HashMap pikePackages = new HashMap<>();
    public final HashMap pikeReceivers = new HashMap<>();

    public static PikeManager getInstance() {
        if (instance == null) {
            synchronized (PikeManager.class) {
                // This second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new PikeManager();
                }
            }
        }
        return instance;
    }

    public static class PikePackage {

        /**
         * A set, so adding the same bizId again leaves one entry; the constructor seeds it with
         * the first bizId.
         */
        public HashSet<String> bizIds = new HashSet<>();

        public PikeClient client;

        public PikePackage(@NonNull PikeClient client, @NonNull String bizId) {
            this.client = client;
            bizIds.add(bizId);
        }

    }

    static class DispatchingMessageReceiver implements MessageReceiver {

        public final PikeManager manager;

        public final PikeInitParams initParams;

        public DispatchingMessageReceiver(PikeManager manager, PikeInitParams param) {
            this.manager = manager;
            this.initParams = param;
        }

        @Override
        public final void onMessageReceived(List<PikeRecvMessage> paramList) {
            try {
                if (paramList != null) {
                    if (!paramList.isEmpty()) {
                        PikeMessageResponse response = new PikeMessageResponse();
                        for (PikeRecvMessage t : paramList) {
                            // Null entries are skipped, so a batch of only nulls still dispatches
                            // a response with an empty message list.
                            if (t != null) {
                                PikeMessageResponse.Message message = new PikeMessageResponse.Message();
                                message.bizId = t.bizId;
                                message.messageId = t.messageId;
                                // Payload bytes are decoded with the device default charset; a
                                // null payload throws here and is caught below.
                                message.content = new String(t.payload, Charset.defaultCharset());
                                response.messageList.add(message);
                            }
                        }
                        // The dispatch key is the bizId with a prefix, so bizId "abc" gives
                        // "pike_client_abc".
                        PikeUtils.dispatchMessage("pike_client_" + initParams.bizId,
                                initParams.bizId, manager.pikeReceivers, response, true);
                        return;
                    }
                }
                // Reached only for a null or empty list; it logs an error and dispatches nothing.
                PikeUtils.logError("Pike", "收到pike消息，但是message为空");
                return;
            } catch (Throwable e) {
                PikeUtils.logError("Pike", new StringBuilder()
                        .append("get pike message exception")
                        .append(e.getMessage()).toString());
            }
        }
    }

    static class RemoveReceiverTask implements Runnable {

        public final PikeManager manager;

        public final PikeUtils.OnPikeMessageReceive receiver;

        public RemoveReceiverTask(PikeManager paramPikeManager, PikeUtils.OnPikeMessageReceive paramOnPikeMessageReceive) {
            this.manager = paramPikeManager;
            this.receiver = paramOnPikeMessageReceive;
        }

        @Override
        public final void run() {
            PikeUtils.removeReceiver(receiver, manager.pikeReceivers);
        }
    }
}
