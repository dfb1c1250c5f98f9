/*
 * Subscribes to a topic built from the app's package name, buffers incoming JSON messages, and
 * after a 2-second quiet period decides whether any of them calls for a patch refresh. init runs
 * its checks, configures the client and installs a receiver. Each delivery cancels the scheduled
 * check and queues handleMessageReceived on PatchTaskExecutor, which buffers the messages and
 * schedules handlePikeMsgs again. handlePikeMsgs compares the buffered messages with the local
 * patch names and MD5s and calls onRefreshPatchList at most once per batch, so a callback must be
 * registered before messages arrive.
 */
package com.meituan.robust.assistant.pike;

import android.content.Context;

import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeRrpcMessage;
import com.meituan.robust.Patch;
import com.meituan.robust.assistant.PatchManipulateImpl;
import com.meituan.robust.assistant.PatchTaskExecutor;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.horn.RobustHornUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description： pike订阅
 **/
public class RobustPikeManager {

    /**
     * Values compared with the message's "status" field; online and gray both count as a published
     * patch.
     */
    private final static int PATCH_STATUS_OFFLINE = 0;
    private final static int PATCH_STATUS_ONLINE = 1;
    private final static int PATCH_STATUS_GRAY = 2;


    private final static String TOPIC_PREFIX = "Android_";
    private final static String BIZ_ID = "dd_patch_modify";

    private Context mContext;
    private String packageName;
    private String mVersionName;
    private PikeClient pikeClient;

    /**
     * Volatile, together with the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private volatile static RobustPikeManager mInstance = null;
    private RobustPikeBizCallback robustPikeBizCallback;

    /**
     * Messages waiting for the delayed check; only handlePikeMsgs clears it.
     */
    private List<PikeRecvMessage> mPendingMessages = new ArrayList<>();

    private RobustPikeManager() {

    }

    public static RobustPikeManager getInstance() {
        if (mInstance == null) {
            synchronized (RobustPikeManager.class) {
                if (mInstance == null) {
                    mInstance = new RobustPikeManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Returns true when any array entry equals the version. A null array or null version throws
     * inside the try and yields false.
     */
    private boolean findAvailableVersions(String mVersionName, JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String appVersion = jsonArray.getString(i);
                if (mVersionName.equals(appVersion)) {
                    return true;
                }
            }
        } catch (Throwable t) {

        }
        return false;
    }


    /**
     * A null or empty list adds nothing but still reschedules the check if earlier messages are
     * pending. Entries with a null payload are neither passed to the client nor buffered.
     */
    private void handleMessageReceived(List<PikeRecvMessage> pikeRecvMessageList) {
        if (pikeRecvMessageList != null && !pikeRecvMessageList.isEmpty()) {
            for (PikeRecvMessage mPikeRecvMessage : pikeRecvMessageList) {
                if (mPikeRecvMessage != null && mPikeRecvMessage.payload != null) {
                    if (Robust.debug) {
                        System.out.println("Robust onMessageReceived message: " + mPikeRecvMessage.messageId + " -- " + new String(mPikeRecvMessage.payload));
                    }
                    pikeClient.t(new PikeRrpcMessage(mPikeRecvMessage.messageId));
                    mPendingMessages.add(mPikeRecvMessage);
                }
            }
        }
        if (!mPendingMessages.isEmpty()) {
            // The receiver cancels this runnable before each delivery, so several deliveries less
            // than 2000 ms apart collapse into one check.
            PatchTaskExecutor.executeDelay(mHandlePikeMsgsRunnable, 2000L);
        }
    }

    private Runnable mHandlePikeMsgsRunnable = new Runnable() {
        @Override
        public void run() {
            handlePikeMsgs();
        }
    };

    private void handlePikeMsgs() {
        if (mPendingMessages.isEmpty()) {
            return;
        }
        // Maps each local patch name to its MD5; if two patches share a name, the later one in the
        // sorted list wins.
        List<Patch> patches = PatchManipulateImpl.getSortedPatches();
        final HashMap<String, String> localPatchNameMd5 = new HashMap<>();
        if (patches != null && !patches.isEmpty()) {
            for (Patch patch : patches) {
                localPatchNameMd5.put(patch.getName(), patch.getMd5());
            }
        }
        boolean needRefreshPatch = false;
        // Stops at the first message that needs a refresh; the remaining messages are dropped by
        // the clear below.
        for (PikeRecvMessage message : mPendingMessages) {
            if (needRefreshPatch(message, localPatchNameMd5)) {
                needRefreshPatch = true;
                break;
            }
        }
        mPendingMessages.clear();
        if (Robust.debug) {
            System.out.println("Robust handlePikeMsgs needRefreshPatch: " + needRefreshPatch);
        }
        if (needRefreshPatch) {
            robustPikeBizCallback.onRefreshPatchList();
        }
    }


    private boolean needRefreshPatch(PikeRecvMessage mPikeRecvMessage, HashMap<String, String> localPatchNameMd5) {
        if (mPikeRecvMessage == null || mPikeRecvMessage.payload == null)
            return false;
        try {
            String jsString = new String(mPikeRecvMessage.payload);
            JSONObject jsonObject = new JSONObject(jsString);

            JSONArray jsonArray = jsonObject.optJSONArray("appVersions");
            int lowerLimit = jsonObject.optInt("useridLowerBound", -1);
            int upperLimit = jsonObject.optInt("useridUpperBound", -1);
            String pikeMsgName = jsonObject.optString("name", "");
            String pikeMsgMd5 = jsonObject.optString("md5", "");
            int pikeMsgStatus = jsonObject.optInt("status", -1);
            // Reduces the user ID to a bucket from 0 to 99. For example, -1234 % 100 is -34 in
            // Java, so the bucket is 34.
            long mUserId = Math.abs(Robust.getRobustParamsProvider().getUserID(mContext) % 100L);

            boolean isAvailableVersion = findAvailableVersions(mVersionName, jsonArray);
            // Both bounds must be present, and the range is inclusive. Bounds 0 and 49 match
            // buckets 0 through 49.
            boolean isAvailableUser = (lowerLimit != -1 && upperLimit != -1) && (mUserId >= lowerLimit && mUserId <= upperLimit);

            boolean isLocalExist = localPatchNameMd5.containsKey(pikeMsgName) && pikeMsgMd5.equals(localPatchNameMd5.get(pikeMsgName));
            // && binds tighter than ||. A refresh is needed when the patch is online or gray and
            // no local patch has that name and MD5, or when it is offline and such a local patch
            // exists. For example, status 2 with a different local MD5 needs a refresh.
            boolean isPatchNeedRefresh = (pikeMsgStatus == PATCH_STATUS_ONLINE || pikeMsgStatus == PATCH_STATUS_GRAY) && !isLocalExist ||
                    pikeMsgStatus == PATCH_STATUS_OFFLINE && isLocalExist;

            if (Robust.debug) {
                System.out.println("Robust pike msg " + mPikeRecvMessage.messageId + "  status: " + pikeMsgStatus + "  isAvailableVersion: " + isAvailableVersion
                        + "  isAvailableUser: " + isAvailableUser + " isLocalExist: " + isLocalExist + " isPatchNeedRefresh: " + isPatchNeedRefresh);
            }

            return isAvailableVersion && isAvailableUser && isPatchNeedRefresh;
        } catch (Throwable e) {
            if (Robust.debug) {
                e.printStackTrace();
            }
            // A payload that fails to parse counts as needing a refresh.
            return true;
        }

    }


    /**
     * Returns false if already initialized, if the Horn config is missing or has Pike disabled, or
     * if this is not the main process. mContext is set only after these checks pass, so a rejected
     * call can be made again later.
     */
    public boolean init(Context context, String userId, String versionName) {
        if (mContext != null) {
            return false;
        }
        if (RobustHornUtil.getHornConfig(context) == null || !RobustHornUtil.getHornConfig(context).isEnablePike() || !ProcessUtils.isMainProcess(context)) {
            return false;
        }
        mContext = context;
        packageName = mContext.getPackageName();
        mVersionName = versionName;
        PikeConfig.Builder builder = new PikeConfig.Builder();
        builder.a = BIZ_ID;
        if (userId != null) {
            builder.b = userId;
        }
        PikeConfig pikeConfig = builder.a();
        pikeClient = PikeClient.s(context.getApplicationContext(), pikeConfig);

        //设置消息监听器
        pikeClient.u = new MessageReceiver() {
            @Override
            public void onMessageReceived(final List<PikeRecvMessage> messages) {
                // The pending check is cancelled before the batch is queued, and handling the new
                // batch schedules it again.
                PatchTaskExecutor.cancel(mHandlePikeMsgsRunnable);
                PatchTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleMessageReceived(messages);
                    }
                });
            }
        };
        pikeClient.m();


        // The topic is "Android_" plus the package name, for example "Android_com.example.app".
        // The callbacks only log when debug is on.
        pikeClient.p(TOPIC_PREFIX + packageName, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                if (Robust.debug) {
                    System.out.println("Robust " + TOPIC_PREFIX + packageName + "  pike订阅成功");
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (Robust.debug) {
                    System.out.println("Robust" + TOPIC_PREFIX + packageName + "  pike订阅失败");
                }
            }
        });
        return true;
    }

    /**
     * Replaces any earlier callback. handlePikeMsgs calls it whenever a refresh is needed.
     */
    public void registerRobustPikeBizCallback(RobustPikeBizCallback robustPikeBizCallback) {
        this.robustPikeBizCallback = robustPikeBizCallback;
    }
}
