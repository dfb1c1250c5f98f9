/*
 * Exposes the Pike client methods to a container. Each call looks up a PikePackage by bizId in the
 * PikeManager singleton and works on its client. initClient has to run first: it builds a
 * PikeConfig, gets a client from PikeClient.s and stores it under the bizId. Until then, start,
 * stop, bindTag, unbindTag and sendMessage fail with an "init client first" error.
 * onMessageListener adds messageReceiver to the bizId's receiver set, and messageReceiver forwards
 * to the dispatcher captured on that call. releaseClient drops both the package and the receiver
 * set, while onDestroy queues removal of this instance's receiver.
 */
package com.meituan.msi.pike.pike;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PikeBaseClient;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.PikeSendMessage;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeCallback;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeTagParam;
import com.meituan.msi.pike.PikeUploadMessage;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.MSIExecutors;

import java.util.HashSet;
import java.util.Set;

public class PikeApi implements IMsiApi, IContainerLifeCycle {

    /**
     * Set by the first onMessageListener call whose context supplies one and read by
     * messageReceiver; nothing else assigns it.
     */
    public IMsiDispatcher dispatcher = null;

    @MsiApiMethod(onSerializedThread = true, name = "Pike.initClient", request = PikeInitParams.class)
    public void pikeInitClient(final PikeInitParams params, final MsiContext context) {
        PikeManager manager = PikeManager.getInstance();
        Activity activity = context.getActivity();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        // There are three outcomes. A live package (non-null client, non-empty alias set) is
        // reused only if it already holds this alias; otherwise the call fails as an alias
        // conflict. Without a live package, a missing Activity fails with 19998. In every other
        // case a new client is built. Example: a package for bizId "b" holding alias "x" makes
        // init with alias "x" succeed without building a client, while alias "y" fails with code
        // 10001.
        PikeManager.PikePackage pikePackage = (PikeManager.PikePackage) manager.pikePackages.get(params.bizId);
        if (pikePackage != null && pikePackage.client != null && !pikePackage.bizIds.isEmpty()) {
            String alias = params.alias;
            if (pikePackage.bizIds.contains(alias)) {
                callback.onSuccess("");
            } else {
                callback.onError(500, PikeUtils.buildAliasConflictMessage(params.bizId, pikePackage.bizIds), new MSIError(1, 10001));
            }
        } else if (activity == null) {
            callback.onError(500, "context is null", new MSIError(1, 19998));
        } else {
            PikeConfig.Builder builder = new PikeConfig.Builder();
            String bizId = params.bizId;
            // A null bizId or alias leaves that builder field unset; extra is converted with
            // PikeUtils.toStringMap in every case.
            if (bizId != null) {
                builder.a = bizId;
            }
            String alias = params.alias;
            if (alias != null) {
                builder.b = alias;
            }
            builder.c = PikeUtils.toStringMap(params.extra);
            PikeClient client = PikeClient.s(activity, builder.a());
            PikeUtils.logError("Pike", params.display());
            // Replaces any entry for this bizId that failed the live-package test above; client.t
            // is assigned only after the package is stored.
            manager.pikePackages.put(params.bizId, new PikeManager.PikePackage(client, params.alias));
            client.t = new PikeManager.DispatchingMessageReceiver(manager, params);
            callback.onSuccess("");
        }
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.startClient", request = PikeBaseParams.class)
    public void startClient(final PikeBaseParams params, final MsiContext context) {
        PikeManager manager = PikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        // Requires a package with a non-null client from initClient; success is reported right
        // after client.m returns, otherwise the call fails with level 2 code 20001.
        PikeManager.PikePackage pikePackage = (PikeManager.PikePackage) manager.pikePackages.get(params.bizId);
        if (pikePackage != null) {
            PikeBaseClient client = pikePackage.client;
            if (client != null) {
                client.m();
                callback.onSuccess("");
                PikeUtils.logError("Pike", "start pike client bizId is " + params.bizId);
                return;
            }
        }
        callback.onError(500, "start, init client first", new MSIError(2, 20001));
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.releaseClient", request = PikeBaseParams.class)
    public void pikeReleaseClient(final PikeBaseParams params, final MsiContext context) {
        PikeManager manager = PikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        // Removed up front, so afterwards start, stop, tag and send calls fail with "init client
        // first" and the next initClient builds a new client; an unknown bizId is only logged and
        // the call still succeeds.
        PikeManager.PikePackage pikePackage = (PikeManager.PikePackage) manager.pikePackages.remove(params.bizId);
        PikeBaseClient client;
        if (pikePackage != null && (client = pikePackage.client) != null) {
            client.n();
            PikeUtils.logError("Pike", "stop pike client bizId is " + params.bizId);
        } else {
            PikeUtils.logError("Pike", "client is empty,bizId is " + params.bizId);
        }
        // Dispatched before the receiver set is removed, so this bizId's set is still in
        // pikeReceivers when dispatchMessage gets the map.
        PikeUtils.dispatchMessage("pike_client_release", params.bizId, manager.pikeReceivers, params, false);
        manager.pikeReceivers.remove(params.bizId);
        callback.onSuccess("");
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.onMessageListener", request = PikeBaseParams.class)
    public void onMessageListener(final PikeBaseParams params, final MsiContext context) {
        if (dispatcher == null) {
            dispatcher = context.getDispatcher();
        }
        PikeManager manager = PikeManager.getInstance();
        String bizId = params.bizId;
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        // Per-bizId receiver set in the shared manager, created on first use; the HashSet keeps
        // one entry for this instance however often it subscribes.
        Set<PikeUtils.OnPikeMessageReceive> receivers = (Set<PikeUtils.OnPikeMessageReceive>) manager.pikeReceivers.get(bizId);
        if (receivers == null) {
            receivers = new HashSet<>();
            manager.pikeReceivers.put(bizId, receivers);
        }
        receivers.add(messageReceiver);
        callback.onSuccess("");
        PikeUtils.logError("Pike", "onMessageListener bizId=" + params.bizId);
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.offMessageListener", request = PikeBaseParams.class)
    public void offMessageListener(final PikeBaseParams params, final MsiContext context) {
        // Leaves the receiver set unchanged; releaseClient is what drops the set for a bizId.
        context.onSuccess("");
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.bindTag", request = PikeTagParam.class)
    public void bindTag(final PikeTagParam tagParam, final MsiContext context) {
        PikeManager manager = PikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        PikeManager.PikePackage pikePackage = (PikeManager.PikePackage) manager.pikePackages.get(tagParam.bizId);
        if (pikePackage != null) {
            PikeBaseClient client = pikePackage.client;
            if (client != null) {
                // Returns without answering the context here; the context is answered only through
                // the callback adapted by PikeUtils.toCommonCallback and given to client.d.
                client.d(tagParam.tag, PikeUtils.toCommonCallback(callback));
                PikeUtils.logError("Pike", "bindTag bizId = " + tagParam.bizId + " tag= " + tagParam.tag);
                return;
            }
        }
        callback.onError(500, "init client first", new MSIError(2, 20003));
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.unbindTag", request = PikeTagParam.class)
    public void unbindTag(final PikeTagParam tagParam, final MsiContext context) {
        PikeManager manager = PikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        PikeManager.PikePackage pikePackage = (PikeManager.PikePackage) manager.pikePackages.get(tagParam.bizId);
        if (pikePackage != null) {
            PikeBaseClient client = pikePackage.client;
            if (client != null) {
                // Same pattern as bindTag, using client.o; the missing-client error here is level
                // 1 code 10001 rather than bindTag's level 2 code 20003.
                client.o(tagParam.tag, PikeUtils.toCommonCallback(callback));
                PikeUtils.logError("Pike", "unbindTag bizId = " + tagParam.bizId + " tag= " + tagParam.tag);
                return;
            }
        }
        callback.onError(500, "init client first", new MSIError(1, 10001));
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.sendMessage", request = PikeUploadMessage.class)
    public void sendMessage(final PikeUploadMessage messageParam, final MsiContext context) {
        PikeManager manager = PikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        PikeManager.PikePackage pikePackage = (PikeManager.PikePackage) manager.pikePackages.get(messageParam.bizId);
        if (pikePackage != null && pikePackage.client != null) {
            PikeSendMessage pikeSendMessage = new PikeSendMessage();
            pikeSendMessage.alias = messageParam.alias;
            // String.getBytes() encodes with the platform default charset, which on Android is
            // UTF-8.
            pikeSendMessage.payload = messageParam.content.getBytes();
            // The context is answered only through the adapted callback passed to client.u.
            pikePackage.client.u(pikeSendMessage, PikeUtils.toCommonCallback(callback));
            PikeUtils.logError("Pike", "pike sendMessage bizId is " + messageParam.bizId + "alias is" + messageParam.alias);
        } else {
            callback.onError(500, "init client first", new MSIError(2, 20004));
        }
    }

    @MsiApiMethod(onSerializedThread = true, name = "Pike.stopClient", request = PikeBaseParams.class)
    public void stopClient(final PikeBaseParams params, final MsiContext context) {
        PikeManager manager = PikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        // Unlike releaseClient, the package stays in pikePackages, so startClient can reuse the
        // same client, and initClient with an alias already in its set succeeds without building
        // another.
        PikeManager.PikePackage pikePackage = (PikeManager.PikePackage) manager.pikePackages.get(params.bizId);
        if (pikePackage != null) {
            PikeBaseClient client = pikePackage.client;
            if (client != null) {
                client.n();
                callback.onSuccess("");
                PikeUtils.logError("Pike", "stop client bizId = " + params.bizId);
                return;
            }
        }
        callback.onError(500, "stop, init client first", new MSIError(1, 10001));
    }
    //接收信道信息观察者，收到信道信息后通过dispatcher分发
    public final PikeUtils.OnPikeMessageReceive messageReceiver = new PikeUtils.OnPikeMessageReceive() {

        @Override
        public void onMessageReceive(@NonNull String tag, @NonNull Object data) {
            // One read into a local keeps the null check and the dispatch on the same reference;
            // messages that arrive before any onMessageListener call are dropped.
            IMsiDispatcher msiDispatcher = dispatcher;
            if (msiDispatcher != null) {
                msiDispatcher.dispatchEvent(tag, data);
            }
        }
    };


    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        // Removal of this instance's receiver is queued on MSIExecutors.Serialized as a
        // RemoveReceiverTask instead of running on the calling thread; no client is stopped here.
        PikeManager manager = PikeManager.getInstance();
        MSIExecutors.Serialized.execute(new PikeManager.RemoveReceiverTask(manager, messageReceiver));
    }

}
