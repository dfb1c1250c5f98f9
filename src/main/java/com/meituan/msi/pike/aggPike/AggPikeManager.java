/*
 * Holds per-bizId state for aggregated pike clients in two plain maps shared through a
 * process-wide singleton: one maps a bizId to its SDK client and aliases, the other to the
 * receivers listening for its events. initClient must create a client before joinClient,
 * leaveClient or sendMessage can succeed, and joinClient starts the client before joining.
 * releaseClient stops and forgets the client, then notifies and drops that bizId's receivers. No
 * locking guards the maps; the API methods that reach them are marked to run on the serialized
 * thread.
 */
package com.meituan.msi.pike.aggPike;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.agg.PikeAggClient;
import com.dianping.sdk.pike.agg.PikeAggConfig;
import com.dianping.sdk.pike.agg.PikeAggMessageReceiver;
import com.dianping.sdk.pike.agg.PikeAggSendMessage;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeCallback;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.pike.PikeUtils.OnPikeMessageReceive;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 公共pike数据层
 */
public class AggPikeManager {

    /**
     * Double-checked locking needs this field to stay volatile, so that other threads never see a
     * half-built manager.
     */
    public static volatile AggPikeManager instance;

    public final HashMap<String, AggPikePackage> packagesByBizId = new HashMap<>();
    /**
     * Receiver sets are filled by AggPikeApi and emptied for a bizId by releaseClient.
     */
    public final HashMap<String, Set<OnPikeMessageReceive>> receiversByBizId = new HashMap<>();

    /**
     * 单例模式获取AggPikeManager
     */
    public static AggPikeManager getInstance() {
        if (null == instance) {
            synchronized (AggPikeManager.class) {
                if (null == instance) {
                    instance = new AggPikeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 公共pike初始化client实现
     */
    public void initClient(PikeInitParams initParams, Context context, PikeCallback callback) {

        // A null context fails with status 500 before the maps are touched.
        if(context == null) {
            MSIError errorCode = new MSIError(1, 19998);
            callback.onError(500, "context is null", errorCode);
            return;
        }

        AggPikePackage aggPikePackage = packagesByBizId.get(initParams.bizId);

        // A new client is built when there is no package, its client is null or its alias set is
        // empty; the new package replaces any earlier entry for this bizId.
        if (aggPikePackage == null || aggPikePackage.client == null || aggPikePackage.aliases.isEmpty()) {
            PikeAggConfig config =  new PikeAggConfig.Builder()
                    .bzId(initParams.bizId)
                    .alias(initParams.alias)
                    .extraInfo(PikeUtils.toStringMap(initParams.extra))
                    .build();
            PikeAggClient client = PikeAggClient.newClient(context, config);
            packagesByBizId.put(initParams.bizId, new AggPikePackage(client, initParams.alias));
            PikeUtils.logError("AggPike",initParams.display());
            client.setMessageReceiver(new PikeAggMessageReceiver() {
            });
        } else if (aggPikePackage.aliases.contains(initParams.alias)) {
            callback.onSuccess("");
            return;
        } else {
            String message = "已存在bizId为" + initParams.bizId + "，alias为" + initParams.alias + "的client，无需重复初始化";
            MSIError errorCode = new MSIError(1, 10001);
            callback.onError(500, message, errorCode);
            return;
        }
        callback.onSuccess("");
    }

    /**
     * 公共加入聚合频道client实现
     */
    public void joinClient(PikeAggJoinParams joinParams, PikeCallback callback) {
        AggPikePackage aggPikePackage = packagesByBizId.get(joinParams.bizId);
        if (aggPikePackage != null && aggPikePackage.client != null) {
            // start is called on every join before joining aggregated channel aggId; the SDK
            // result comes back through toCommonCallback.
            aggPikePackage.client.start();
            aggPikePackage.client.join(joinParams.aggId, PikeUtils.toCommonCallback(callback));
        } else {
            PikeUtils.logError("AggPike","init agg client first" + joinParams.bizId);
            MSIError errorCode = new MSIError(2,20003);
            callback.onError(500, "init agg client first", errorCode);
        }
    }

    /**
     * 公共离开聚合频道client实现
     */
    public void leaveClient(PikeBaseParams params, PikeCallback callback) {
        AggPikePackage aggPikePackage = packagesByBizId.get(params.bizId);
        // A missing client is reported here as MSIError(1, 10001), whereas join and send report
        // codes in category 2.
        if (aggPikePackage == null || aggPikePackage.client == null) {
            PikeUtils.logError("AggPike","init agg client first" + params.bizId);
            MSIError errorCode = new MSIError(1,10001);
            callback.onError(500, "init agg client first", errorCode);
            return;
        }
        aggPikePackage.client.leave(PikeUtils.toCommonCallback(callback));
    }

    /**
     * 公共发送聚合频道消息client实现
     */
    public void sendMessage(AggPikeUploadMessage message, PikeCallback callback) {
        AggPikePackage aggPikePackage = packagesByBizId.get(message.bizId);
        if (aggPikePackage == null || aggPikePackage.client == null) {
            MSIError errorCode = new MSIError(2,20004);
            callback.onError(500, "init agg client first", errorCode);
            return;
        }
        PikeAggSendMessage aggSendMessage = new PikeAggSendMessage();
        aggSendMessage.setAlias(message.alias);
        aggSendMessage.setMessage(message.content);
        //大于1为高优先级，其他均为普通
        aggSendMessage.setPriority(message.priority > 1 ? PikeAggSendMessage.Priority.IMPORTENT : PikeAggSendMessage.Priority.ORDINARY);
        aggPikePackage.client.sendMessage(aggSendMessage, PikeUtils.toCommonCallback(callback));
    }

    /**
     * 公共pike的销毁client
     */
    public void releaseClient(PikeBaseParams params, PikeCallback callback) {
        // The package is removed before stopping, so the bizId is free for a new initClient; a
        // missing package is only logged, and release still reports success.
        AggPikePackage aggPikePackage = packagesByBizId.remove(params.bizId);
        if (aggPikePackage != null && aggPikePackage.client != null) {
            aggPikePackage.client.stop();
            PikeUtils.logError("AggPike","release client bizId:" + params.bizId);
        } else {
            PikeUtils.logError("AggPike","client is null bizId:" + params.bizId);
        }
        // Dispatch runs inline (serialized false), so every receiver gets the release event, with
        // the params as payload, before its set is removed on the next line.
        PikeUtils.dispatchMessage("agg_pike_client_release", params.bizId, receiversByBizId, params, false);
        receiversByBizId.remove(params.bizId);
        callback.onSuccess("");
        PikeUtils.logError("AggPike","release agg pike");
    }

    /**
     * 公共pike记录client和alias
     */
    public static class AggPikePackage {
        /**
         * aliases starts with the single alias given at construction, and initClient checks it to
         * accept repeat inits with that alias.
         */
        public PikeAggClient client;
        public HashSet<String> aliases;

        public AggPikePackage(@NonNull PikeAggClient client, @NonNull String alias) {
            aliases = new HashSet<>();
            this.client = client;
            this.aliases.add(alias);
        }
    }
}
