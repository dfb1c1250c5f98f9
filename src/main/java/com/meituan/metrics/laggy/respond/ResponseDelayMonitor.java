/*
 * Measures how long JS ("mrn") and native responses take on the current page and reports each one
 * as a duration metric. A start callback builds a ResponseEvent with the current page, fragment
 * and view tags. It stores the event in pendingEvents under a key derived from its start time and
 * schedules a timeout message with the same key on the ThreadManager looper. The matching end
 * callback cancels that message, removes the event and reports its elapsed uptime. If the end
 * never arrives, the timeout handler removes the event and reports timeoutDelay instead; whichever
 * path removes the entry first is the only one that reports it. Page state is written by the
 * page-enter and fragment callbacks and read by every start call, and reporting runs as a task
 * posted to the same looper.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsNameProvider;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.laggy.respond.model.ResponseEvent;
import com.meituan.metrics.laggy.respond.model.SingleRespondLaggyModel;
import com.meituan.metrics.sampler.FragmentMangerModel;
import com.meituan.metrics.sampler.MetricsFragmentMangerCallback;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.metrics.view.event.TouchRecord;
import com.meituan.metrics.view.event.TouchRecordManager;
import com.meituan.metrics.view.event.ViewEvent;
import com.meituan.metrics.view.event.ViewMotionEventModel;
import com.meituan.metrics.window.callback.ActivityWindowTouchCallbackInterface;
import com.meituan.metrics.window.callback.MetricsActivityWindowCallbackManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 响应延时监控：记录MRN（JS）与原生响应的耗时，超时或结束时上报
 */

public final class ResponseDelayMonitor extends BaseResponseListener implements MetricsFragmentMangerCallback {

    //响应延时监控开关
    public static boolean enabled;

    //超时未上报事件的兜底方案
    public static int timeoutDelay = 3000;

    /**
     * Shared instance that the timeout handler reports through; building it also registers it for
     * fragment callbacks.
     */
    public static final ResponseDelayMonitor INSTANCE = new ResponseDelayMonitor();

    /**
     * Fires when an event's timeout expires before its end callback; msg.what carries the same key
     * that was used in pendingEvents.
     */
    public static class ResponseTimeoutHandler extends Handler {

        public ResponseTimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            XLog.d("RCF_R", "ResponseTimeoutHandler", msg.what);
            // The remove is atomic on the concurrent map, so a timeout racing with an end callback
            // reports the event only once: the side that gets a non-null value reports it.
            ResponseEvent responseEvent = INSTANCE.pendingEvents.remove(msg.what);
            if (responseEvent != null) {
                // A timed-out event reports the current timeoutDelay as its duration rather than a
                // measured time; if timeoutDelay changed after the message was sent, this value
                // differs from the delay actually waited.
                responseEvent.responseTime = timeoutDelay;
                INSTANCE.reportEvent(responseEvent);
            }
        }
    }

    /**
     * Written by onPageEnter or the touch callback, and copied into every event started
     * afterwards.
     */
    public String pageName = "";
    /**
     * Gates both start callbacks; it stays false until a page entry resolves a name that remote
     * config enables.
     */
    public boolean pageEnable;
    public WeakReference<Activity> activityRef;
    public WeakReference<Object> fragmentRef;
    //正在进行中的响应监控
    public final ConcurrentHashMap<Integer, ResponseEvent> pendingEvents = new ConcurrentHashMap<>();
    //RN端分段插码
    public final ConcurrentHashMap<Integer, SingleRespondLaggyModel> respondModels = new ConcurrentHashMap<>();
    /**
     * Not read or written by any method shown here.
     */
    public final ConcurrentHashMap<Integer, TouchRecord> pendingRecords = new ConcurrentHashMap<>();
    // 事件开始时所在页面，上报时按此取页面标签
    private final Map<ResponseEvent, WeakReference<Activity>> eventActivityRefs =
            Collections.synchronizedMap(new IdentityHashMap<ResponseEvent, WeakReference<Activity>>());
    /**
     * Timeouts and report tasks share this looper, so they run in posting order on one thread.
     */
    public final Handler timeoutHandler = new ResponseTimeoutHandler(ThreadManager.getInstance().getLooper());
    //异常上报相关
    public final CatchException exceptionCatcher = new CatchException("ResponseDelayMonitor", 1, 60000L);

    public ResponseDelayMonitor() {
        // Each instance adds itself to the fragment callback list, which is how fragmentRef gets
        // updated.
        FragmentMangerModel.getInstance().fragmentCallbacks.add(this);
    }

    /**
     * 监听RCF插码拿到RN分段插码起点数据
     */
    @Override
    public final void onRespondModel(int activityHash, SingleRespondLaggyModel model) {
        if (!enabled) {
            return;
        }
        // Keeps only the latest model per activity hash; onMrnResponseStart reads it when it
        // builds an event.
        respondModels.put(activityHash, model);
    }

    @Override
    public final void onPageEnter(Activity activity, int activityHash) {
        if (!enabled) {
            return;
        }
        // The class name is the default; a MetricsNameProvider activity overrides it, possibly
        // with an empty name.
        String name = activity.getClass().getName();
        if (activity instanceof MetricsNameProvider) {
            name = ((MetricsNameProvider) activity).getName();
        }
        pageName = name;
        // With an empty name, the page stays disabled until the first touch resolves a name, so
        // responses before that touch are not tracked.
        if (TextUtils.isEmpty(pageName)) {
            // 特殊页面，需要从点击事件中获取pageName
            pageEnable = false;
            MetricsActivityWindowCallbackManager.getInstance().addTouchCallback(activity, new ActivityWindowTouchCallbackInterface() {
                @Override
                public void dispatchTouchEvent(@Nullable Activity activity, MotionEvent event) {
                    // The check makes the lookup run only while the name is still empty; later
                    // touches do nothing until another page entry resets pageName.
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = AppUtils.getPageName(activity, activity.getClass().getName());
                        MetricsRemoteConfigV2 remoteConfig = MetricsRemoteConfigManager.getInstance().remoteConfig;
                        // A missing remote config disables the page.
                        pageEnable = remoteConfig != null && remoteConfig.isResponseEnable(pageName);
                        XLog.d("RCF_R", "ResponseDelayMonitor.dispatchTouchEvent", pageName, pageEnable);
                    }
                }
            });
        } else {
            MetricsRemoteConfigV2 remoteConfig = MetricsRemoteConfigManager.getInstance().remoteConfig;
            pageEnable = remoteConfig != null && remoteConfig.isResponseEnable(pageName);
            XLog.d("RCF_R", "enterPage", pageName, pageEnable);
        }
        // Weak so the monitor does not keep a finished activity alive; readers must handle a null
        // from get().
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void hideFragment(Activity activity, Object fragment) {
        // Clears the current fragment whichever fragment is hidden, not only the one stored.
        fragmentRef = null;
    }

    @Override
    public final void showFragment(Activity activity, Object parentFragment, Object fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void switchToFragment(Activity activity, Object tag, Object fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Null when no fragment is shown or it has been collected.
     */
    @Nullable
    public final Object getCurrentFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    // 由起始时间与类型位生成超时消息的key
    public final int hashStartTime(long startTime, int shift) {
        // Keeps the low 30 bits of startTime and adds a per-type offset, 8192 for shift 3 (mrn)
        // and 65536 for shift 6 (native). For example, startTime 0x40000005 masks to 5, giving
        // 8197 for mrn and 65541 for native. The largest sum stays below Integer.MAX_VALUE, so the
        // cast never overflows. Start times that differ only above bit 29 get the same key.
        return (int) (startTime & 0x3fffffffL) + (1024 << shift);
    }

    @Override
    public final void onMrnResponseStart(int activityHash, long startTime) {
        // The check uses pageEnable, not the static enabled flag; end callbacks skip it so an
        // event started before a page change can still finish.
        if (!pageEnable) {
            return;
        }
        // The start and end calls must pass the same startTime, or the end cannot find the event
        // and it only reports through the timeout.
        int startTimeHash = hashStartTime(startTime, 3);
        ResponseEvent responseEvent = new ResponseEvent(startTime, pageName, "mrn",
                activityRef != null ? activityRef.get() : null,
                getCurrentFragment(), "js");
        // attachViewInfo runs before the mrn fields are added because it can replace extras with
        // the page tag map; running it afterwards would drop those fields.
        SingleRespondLaggyModel singleRespondLaggyModel = respondModels.get(activityHash);
        // js响应耗时指标中添加view节点信息
        attachViewInfo(responseEvent);

        if (singleRespondLaggyModel != null) {
            if (responseEvent.extras == null) {
                responseEvent.extras = new HashMap<>();
            }
            responseEvent.extras.put("mrn_name", singleRespondLaggyModel.mrnName);
            responseEvent.extras.put("mrn_biz", singleRespondLaggyModel.mrnBiz);
            responseEvent.extras.put("mrn_component", singleRespondLaggyModel.mrnComponent);
            responseEvent.extras.put("mrn_bundle_version", singleRespondLaggyModel.mrnBundleVersion);
        }
        // Records the page current at start so the report uses its FFP tags even if another page
        // is entered before the event ends.
        eventActivityRefs.put(responseEvent, activityRef);
        // A later start with the same key overwrites this entry.
        pendingEvents.put(startTimeHash, responseEvent);
        sendTimeoutMsg(startTimeHash);
    }

    @Override
    public final void onMrnResponseEnd(int activityHash, long startTime) {
        int startTimeHash = hashStartTime(startTime, 3);
        // The timeout is cancelled before the entry is removed, which narrows the window in which
        // the timeout could report the event first.
        removeTimeoutMsg(startTimeHash);
        ResponseEvent responseEvent = pendingEvents.remove(startTimeHash);
        if (responseEvent == null) {
            return;
        }
        // Duration is uptime since the event's own startUptime, not derived from the startTime
        // parameter.
        responseEvent.responseTime = SystemClock.uptimeMillis() - responseEvent.startUptime;
        reportEvent(responseEvent);
    }

    @Override
    public final void onNativeResponseStart(int activityHash, long startTime) {
        XLog.d("RCF_R", "onNativeResponseStart", "activityHash:", activityHash, "startTime:", startTime, "currentPageEnable:", pageEnable);
        if (!pageEnable) {
            return;
        }
        // Shift 6 gives native keys a separate offset from mrn keys, so the two kinds normally
        // keep separate entries for the same start time.
        int startTimeHash = hashStartTime(startTime, 6);
        ResponseEvent responseEvent = new ResponseEvent(startTime, pageName, "native",
                activityRef != null ? activityRef.get() : null, getCurrentFragment(), "native");
        // 原生响应耗时指标中添加view节点信息
        attachViewInfo(responseEvent);
        eventActivityRefs.put(responseEvent, activityRef);
        pendingEvents.put(startTimeHash, responseEvent);
        sendTimeoutMsg(startTimeHash);
    }

    @Override
    public final void onNativeResponseEnd(int activityHash, long startTime) {
        XLog.d("RCF_R", "onNativeResponseEnd activityHash:", activityHash, "startTime:", startTime);
        // Like the mrn end: cancel the timeout, take the event, and report the measured uptime if
        // it is still pending.
        int startTimeHash = hashStartTime(startTime, 6);
        removeTimeoutMsg(startTimeHash);
        ResponseEvent responseEvent = pendingEvents.remove(startTimeHash);
        if (responseEvent == null) {
            return;
        }
        responseEvent.responseTime = SystemClock.uptimeMillis() - responseEvent.startUptime;
        reportEvent(responseEvent);
    }

    /**
     * Removes every queued message whose what equals the key, which covers duplicates from
     * repeated starts.
     */
    public final void removeTimeoutMsg(int startTimeHash) {
        XLog.d("RCF_R", "removeTimeoutMsg startTimeHash:", startTimeHash);
        timeoutHandler.removeMessages(startTimeHash);
    }

    public final void reportEvent(ResponseEvent responseEvent) {
        // The entry is removed before the validity check, so invalid events do not stay in the
        // map; events without an entry fall back to the current page.
        final WeakReference<Activity> eventActivityRef = eventActivityRefs.containsKey(responseEvent)
                ? eventActivityRefs.remove(responseEvent) : activityRef;
        // Invalid events are dropped silently, but they have already been removed from
        // pendingEvents and eventActivityRefs.
        if (responseEvent.isValid()) {
            // Posting moves the tag building and reporting onto the handler's looper, off the
            // thread that ended or timed out the event.
            timeoutHandler.post(new Runnable() {
                @Override
                public void run() {
                    XLog.d("RCF_R", "report R event", responseEvent);
                    // Listeners get the event object itself; the tag map built below only goes
                    // into the Babel log.
                    Metrics.getInstance().eventListener.onNewEvent(responseEvent);
                    Map<String, Object> optional;
                    // Extras are copied so the tags added below do not change the event's own map;
                    // if the copy throws, an exception report is sent with the event's fields and
                    // reporting continues with an empty map.
                    try {
                        if (responseEvent.extras == null) {
                            optional = new HashMap<>();
                        } else {
                            optional = new HashMap<String, Object>(responseEvent.extras);
                        }
                    } catch (Throwable e) {
                        // 复制附加信息失败时上报异常
                        Map<String, String> extraInfo = new HashMap<String, String>();
                        extraInfo.put("pageName", responseEvent.pageName);
                        extraInfo.put("techStack", responseEvent.techStack);
                        extraInfo.put("responseTime", String.valueOf(responseEvent.responseTime));
                        extraInfo.put("gatherSource", responseEvent.gatherSource);
                        extraInfo.put("pageBundle", responseEvent.pageBundle);
                        extraInfo.put("pageNickname", responseEvent.pageNickname);
                        exceptionCatcher.reportException(e, extraInfo);
                        optional = null;
                    }
                    if (optional == null) {
                        optional = new HashMap<>();
                    }
                    // These fixed keys overwrite any extras entries with the same names.
                    optional.put("techStack", responseEvent.techStack);
                    optional.put("pageName", responseEvent.pageName);
                    optional.put("gatherSource", responseEvent.gatherSource);
                    optional.put("pageBundle", responseEvent.pageBundle);
                    optional.put("pageNickname", responseEvent.pageNickname);
                    optional.put("renderType", responseEvent.renderType);
                    // FFP tags are taken from the page where the event started, and ref info is
                    // looked up by start time; each putAll overwrites earlier keys with the same
                    // names.
                    Map<String, Object> refInfo = AppUtils.getFFPTags(eventActivityRef != null ? eventActivityRef.get() : null);
                    if (refInfo != null) {
                        optional.putAll(refInfo);
                    }
                    refInfo = AppUtils.getFFPRefInfo(responseEvent.startTime);
                    if (refInfo != null) {
                        optional.putAll(refInfo);
                    }
                    // 模块户埋点内容
                    if (MetricsRemoteConfigManager.getInstance().isBizModuleEnable(responseEvent.pageNickname)) {
                        // Stays empty when no view event matches, so the key is still sent
                        // whenever the module is enabled for this page.
                        String bizModule = "";
                        ConcurrentLinkedQueue<ViewEvent> viewEvents = ViewMotionEventModel.getInstance().viewEvents;
                        if (viewEvents != null && viewEvents.size() != 0) {
                            for (ViewEvent viewEvent : viewEvents) {
                                if (viewEvent != null && !viewEvent.isScrollEvent && !TextUtils.isEmpty(viewEvent.pageName)) {
                                    // Takes the first non-scroll event with a page name, in queue
                                    // order.
                                    bizModule = viewEvent.bizModule;
                                    break;
                                }
                            }
                        }
                        optional.put("biz_module", bizModule);
                    }
                    if (MetricsRemoteConfigManager.getInstance().isTouchInfoEnable()) {
                        JSONObject touchInfo = null;
                        ConcurrentLinkedQueue<ViewEvent> viewEvents = ViewMotionEventModel.getInstance().viewEvents;
                        // No touch info is built when there are no recorded view events.
                        if (viewEvents != null && viewEvents.size() != 0) {
                            touchInfo = new JSONObject();
                            JSONArray scrollViewInfos = new JSONArray();
                            try {
                                for (ViewEvent viewEvent : viewEvents) {
                                    if (viewEvent == null) {
                                        continue;
                                    }
                                    // Each scroll event adds its own entry to the array, with
                                    // offset and frame; the frame uses the view's width and
                                    // height.
                                    if (viewEvent.isScrollEvent) {
                                        // 滚动事件记入scrollViewInfos
                                        JSONObject scrollInfo = new JSONObject();
                                        ViewMotionEventModel.putViewInfo(viewEvent, scrollInfo);
                                        Point scrollOffset = viewEvent.scrollOffset;
                                        scrollInfo.put("scrollX", scrollOffset.x);
                                        scrollInfo.put("scrollY", scrollOffset.y);
                                        Point scrollViewOrigin = viewEvent.scrollViewOrigin;
                                        JSONObject scrollViewFrame = new JSONObject();
                                        scrollViewFrame.put("x", scrollViewOrigin.x);
                                        scrollViewFrame.put("y", scrollViewOrigin.y);
                                        scrollViewFrame.put("w", viewEvent.width);
                                        scrollViewFrame.put("h", viewEvent.height);
                                        scrollInfo.put("scrollViewFrame", scrollViewFrame);
                                        scrollViewInfos.put(scrollInfo);
                                        continue;
                                    }
                                    // All non-scroll events write into one shared object, so when
                                    // several exist the later ones overwrite the earlier view info
                                    // and coordinates.
                                    ViewMotionEventModel.putViewInfo(viewEvent, touchInfo);
                                    PointF touchPoint = viewEvent.touchPoint;
                                    float touchX = touchPoint.x;
                                    float touchY = touchPoint.y;
                                    // A touch point of exactly (0, 0) counts as absent and adds no
                                    // touchInWindow.
                                    if (touchX != 0.0F || touchY != 0.0F) {
                                        JSONObject touchInWindow = new JSONObject();
                                        touchInWindow.put("x", touchX);
                                        touchInWindow.put("y", touchY);
                                        touchInfo.put("touchInWindow", touchInWindow);
                                    }
                                    Point hitViewPosition = viewEvent.hitViewPosition;
                                    float hitX = hitViewPosition.x;
                                    float hitY = hitViewPosition.y;
                                    // A hit position of (0, 0) likewise skips hitViewInWindow.
                                    if (hitX == 0.0F && hitY == 0.0F) {
                                        continue;
                                    }
                                    JSONObject hitViewInWindow = new JSONObject();
                                    hitViewInWindow.put("x", hitX);
                                    hitViewInWindow.put("y", hitY);
                                    hitViewInWindow.put("w", viewEvent.width);
                                    hitViewInWindow.put("h", viewEvent.height);
                                    touchInfo.put("hitViewInWindow", hitViewInWindow);
                                }
                                if (scrollViewInfos.length() > 0) {
                                    touchInfo.put("scrollViewInfos", scrollViewInfos);
                                }
                            } catch (Exception e) {
                                // Any JSON failure drops the whole touch info, including the
                                // scroll entries built so far.
                                e.printStackTrace();
                                touchInfo = null;
                            }
                        }
                        // The touch type is added only when touch info is reported, and is "move"
                        // if the last touch record moved, otherwise "click".
                        if (touchInfo != null && touchInfo.length() > 0) {
                            optional.put("touchInfo", touchInfo);
                            // 添加触屏类型，是move还是click
                            final TouchRecord record = TouchRecordManager.getInstance().touchRecord;
                            if (record != null) {
                                optional.put("touchType", record.moved ? "move" : "click");
                            }
                        }
                    }
                    // The sample rate goes with the tags, and the duration becomes the log value
                    // under the response-duration tag.
                    optional.put("$sr", responseEvent.sampleRate);
                    Log.Builder builder = new Log.Builder("").value(responseEvent.responseTime).tag("metricx.response.duration").reportChannel("m0")
                            .lv4LocalStatus(true);
                    builder.optional(optional);
                    XLog.d("RCF_R", "report R tags", optional);
                    Babel.report(builder.build());
                }
            });
        }
    }

    // 发送超时消息
    public final void sendTimeoutMsg(int responseTimeKey) {
        // Obtaining the message with the handler as target lets removeMessages in removeTimeoutMsg
        // cancel it by its what value.
        Message msg = Message.obtain(timeoutHandler);
        msg.what = responseTimeKey;
        XLog.log("RCF_R", "sendTimeoutMsg");
        // The delay is read at send time, while the handler reads timeoutDelay again when it
        // reports.
        timeoutHandler.sendMessageDelayed(msg, timeoutDelay);
    }

    /**
     * 把当前页面的标签作为事件的附加信息
     *
     * @param responseEvent 页面响应耗时指标
     */
    public final void attachViewInfo(ResponseEvent responseEvent) {
        // Uses the current activity and fragment, so the tags describe whatever page is current
        // when the event starts.
        Map<String, Object> pageTags = AppUtils.getPageTags(activityRef != null ? activityRef.get() : null, getCurrentFragment(), "response");
        // A null or empty result leaves any existing extras in place.
        if (pageTags != null && pageTags.size() > 0) {
            responseEvent.extras = pageTags;
        }

    }

    /**
     * Reports the global switch, not the per-page pageEnable.
     */
    @Override
    public final boolean isEnabled() {
        return enabled;
    }

}
