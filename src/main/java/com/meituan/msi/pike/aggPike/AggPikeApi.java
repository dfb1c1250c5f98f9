/*
 * Exposes the aggregated pike channel as MSI API methods, each marked to run on the serialized
 * thread and each delegating to the AggPikeManager singleton. Results and errors go back to the
 * calling context unchanged. Incoming events reach the page through messageReceiver, which this
 * instance adds per bizId and which forwards to the dispatcher it captured first. On container
 * destroy the receiver is removed from every bizId on the serialized executor.
 */
package com.meituan.msi.pike.aggPike;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeCallback;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.MSIExecutors;

import java.util.HashSet;
import java.util.Set;

/**
 * aggPike底层能力
 */
public class AggPikeApi implements IMsiApi, IContainerLifeCycle {

    /**
     * Volatile because it is set from an API call but read whenever events are delivered; this
     * class sets it only once, from the first listener call.
     */
    public volatile IMsiDispatcher dispatcher = null;
    /**
     * There is one receiver object per API instance, so adding it twice to a bizId's HashSet has
     * no effect, and onDestroy can find it again by identity.
     */
    public final PikeUtils.OnPikeMessageReceive messageReceiver = new PikeUtils.OnPikeMessageReceive() {
        @Override
        public void onMessageReceive(@NonNull String eventName, @NonNull Object result) {
            // Events that arrive before any listener call has captured a dispatcher are dropped.
            if (dispatcher != null) {
                dispatcher.dispatchEvent(eventName, result);
            }
        }
    };

    /**
     * 消息监听AggPike消息
     */
    @MsiApiMethod(name = "AggPike.onMessageListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeAddMessageListener(PikeBaseParams params, MsiContext context) {
        // Only the first context's dispatcher is kept; later calls from other contexts reuse it.
        if (dispatcher == null) {
            dispatcher = context.getDispatcher();
        }
        AggPikeManager manager = AggPikeManager.getInstance();
        // Writes straight into the manager's plain HashMap; the set for a bizId is created on
        // first listen.
        Set<PikeUtils.OnPikeMessageReceive> receivers = manager.receiversByBizId.get(params.bizId);
        if (receivers == null) {
            receivers = new HashSet<>();
            manager.receiversByBizId.put(params.bizId, receivers);
        }
        receivers.add(messageReceiver);
        context.onSuccess("");
    }

    /**
     * 移除消息监听，直接返回成功
     */
    @MsiApiMethod(name = "AggPike.offMessageListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeOffMessageListener(PikeBaseParams params, MsiContext context) {
        // Leaves messageReceiver registered; it is removed only by releaseClient for that bizId or
        // by onDestroy.
        context.onSuccess("");
    }

    /**
     * 公共pike初始化client，参数为bizId和alias
     */
    @MsiApiMethod(name = "AggPike.initClient", onSerializedThread = true, request = PikeInitParams.class)
    public void AggPikeInitClient(PikeInitParams params, MsiContext context) {
        // A null Android context is reported by the manager as an error; this wrapper and those
        // below forward success and error to the MSI context without change.
        AggPikeManager.getInstance().initClient(params, context.getContext(), new PikeCallback() {
            @Override
            public void onSuccess(Object result) {
                context.onSuccess(result);
            }

            @Override
            public void onError(int statusCode, String msg, MSIError errorCode) {
                context.onError(statusCode, msg, errorCode);
            }
        });
    }

    /**
     * 公共pike加入client，参数为bizId和aggId
     */
    @MsiApiMethod(name = "AggPike.joinClient", onSerializedThread = true, request = PikeAggJoinParams.class)
    public void aggPikeJoinClient(PikeAggJoinParams params, MsiContext context) {
        AggPikeManager.getInstance().joinClient(params, new PikeCallback() {
            @Override
            public void onSuccess(Object result) {
                context.onSuccess(result);
            }

            @Override
            public void onError(int statusCode, String msg, MSIError errorCode) {
                context.onError(statusCode, msg,errorCode);
            }
        });
    }

    /**
     * 公共pike离开client，参数为bizId
     */
    @MsiApiMethod(name = "AggPike.leaveClient", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeLeaveClient(PikeBaseParams params, MsiContext context) {
        AggPikeManager.getInstance().leaveClient(params, new PikeCallback() {
            @Override
            public void onSuccess(Object result) {
                context.onSuccess(result);
            }

            @Override
            public void onError(int statusCode, String msg, MSIError errorCode) {
                context.onError(statusCode, msg, errorCode);
            }
        });
    }

    /**
     * 公共pike发送消息，参数为content、alias、bizId、priority
     */
    @MsiApiMethod(name = "AggPike.sendMessage", onSerializedThread = true, request = AggPikeUploadMessage.class)
    public void aggPikeSendMessage(AggPikeUploadMessage params, MsiContext context) {
        AggPikeManager.getInstance().sendMessage(params, new PikeCallback() {
            @Override
            public void onSuccess(Object result) {
                context.onSuccess(result);
            }

            @Override
            public void onError(int statusCode, String msg, MSIError errorCode) {
                context.onError(statusCode, msg, errorCode);
            }
        });
    }

    /**
     * 公共pike销毁client，参数为bizId
     */
    @MsiApiMethod(name = "AggPike.releaseClient", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeReleaseClient(PikeBaseParams params, MsiContext context) {
        // Releasing also sends a release event to every receiver registered for this bizId,
        // including this instance's, and then drops them all.
        AggPikeManager.getInstance().releaseClient(params, new PikeCallback() {
            @Override
            public void onSuccess(Object result) {
                context.onSuccess(result);
            }

            @Override
            public void onError(int statusCode, String msg, MSIError errorCode) {
                context.onError(statusCode, msg, errorCode);
            }
        });
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // The singleton is fetched on the calling thread; only the removal itself is deferred.
        AggPikeManager manager = AggPikeManager.getInstance();
        PikeUtils.logError("AggPike", "onDestroy");
        // 在串行线程上移除本实例的消息监听
        MSIExecutors.Serialized.execute(new Runnable() {
            @Override
            public void run() {
                PikeUtils.removeReceiver(messageReceiver, manager.receiversByBizId);
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
