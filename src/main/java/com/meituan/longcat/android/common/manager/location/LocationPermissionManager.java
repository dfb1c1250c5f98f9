/*
 * Checks, requests and uses the location permission through a lazily created singleton.
 * requestLocationPermissionForMessage answers at once when the privacy guard reports permission.
 * Otherwise it parks the callback in pendingCallback and starts the system request;
 * notifyPermissionCallback later hands the result code to that callback once and clears it.
 * fetchCurrentLocationInfoJson takes a single location fix only when permitted, and
 * fetchLocationOnce races that fix against a three-second timeout, so the callback gets at most
 * one answer: the location as JSON, or null. A message id for the settings path is kept in a
 * static field.
 */
package com.meituan.longcat.android.common.manager.location;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.longcat.android.net.models.conversation.LocationInfo;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.msi.util.cipStorage.SharedStorageUtil;
import com.sankuai.common.utils.permissionner.Permissionner;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 请求位置权限并提供回调，获取当前位置信息。
 */
public class LocationPermissionManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    public static volatile LocationPermissionManager instance;
    /**
     * Stays -1 until setAuthorityMsgId runs. Being static, it is shared by all callers of
     * getAuthorityMsgId rather than held per instance.
     */
    public static long authorityMsgId = -1;
    /**
     * Only one request can wait. A second requestLocationPermissionForMessage before the result
     * arrives replaces the earlier callback, which is then never called.
     */
    public PermissionRequestCallback pendingCallback;

    public static LocationPermissionManager getInstance() {
        if (instance == null) {
            synchronized (LocationPermissionManager.class) {
                if (instance == null) {
                    instance = new LocationPermissionManager();
                }
            }
        }
        return instance;
    }

    // ---- Request & result handling ----

    /**
     * 请求位置权限。
     * 系统权限弹窗结果通过 {@link #notifyPermissionCallback(int)} 回调。
     */
    public final void requestLocationPermissionForMessage(FragmentActivity activity, PermissionRequestCallback callback) {
        LogUtil.logWithTag("LocationPermissionManager", "requestLocationPermissionForMessage | start");
        if (activity == null || activity.isFinishing()) {
            LogUtil.logWithTag("LocationPermissionManager", "requestLocationPermissionForMessage | activity is null or finishing, skip");
            return;
        }
        // 已有权限 直接授权成功
        int result = Privacy.createPermissionGuard()
                .checkPermission(activity, "Locate.once", "YOUR_PRIVACY_TOKEN");
        LogUtil.logWithTag("LocationPermissionManager", "requestLocationPermissionForMessage | checkPermission result = " + result);

        // Only a positive guard result counts as granted; fetchCurrentLocationInfoJson and
        // hasLocationPermission apply the same test.
        if (result > 0) {
            LogUtil.logWithTag("LocationPermissionManager", "requestLocationPermissionForMessage | already granted, invoke onGrantedSuccess directly");
            // When permission is already held, the callback runs synchronously on the caller's
            // thread and pendingCallback is left untouched.
            callback.onGrantedSuccess(true);
            return;
        }

        // 无权限 先请求弹窗 执行成功后再执行授权成功操作
        LogUtil.logWithTag("LocationPermissionManager", "requestLocationPermissionForMessage | no permission, request system dialog");
        // Stored before the request starts, so the later result delivered through
        // notifyPermissionCallback can find it.
        pendingCallback = callback;
        requestLocationPermission(activity);
    }

    /**
     * 通知等待中的权限请求回调。
     *
     * @param hasPermission 权限结果码
     */
    public final void notifyPermissionCallback(int hasPermission) {
        if (pendingCallback == null) {
            LogUtil.logWithTag("LocationPermissionManager", "notifyPermissionCallback | pendingCallback is null, skip");
            return;
        }
        LogUtil.logWithTag("LocationPermissionManager", "notifyPermissionCallback | grantedCode = " + hasPermission);
        // Cleared before the call so that a repeated notification, or a callback that starts a new
        // request, cannot reach the same callback twice.
        PermissionRequestCallback cb = pendingCallback;
        pendingCallback = null;
        try {
            // Code 0 calls onGrantedSuccess(true), 1 calls onNotGranted(false) and 2 calls
            // onNotGranted(true). Any other code consumes the callback without calling it.
            if (hasPermission == 0) {
                cb.onGrantedSuccess(true);
            } else if (hasPermission == 1) {
                cb.onNotGranted(false);
            } else if (hasPermission == 2) {
                cb.onNotGranted(true);
            }
        } catch (Exception e) {
            LogUtil.logWithTag("LocationPermissionManager", "notifyPermissionCallback | error = " + e.getMessage());
        }
    }

    // ---- Location info fetch ----

    /**
     * 获取当前位置信息的 JSON 封装，回调方式返回（同步返回 null 或异步通过 callback 返回）。
     * 若无权限或获取失败，回调返回 null。
     * 若有权限，再拉取一次真实的地址信息。
     */
    public final void fetchCurrentLocationInfoJson(
            FragmentActivity activity,
            @NonNull LocationInfoJsonCallback callback
    ) {
        LogUtil.logWithTag("LocationPermissionManager", "fetchCurrentLocationInfoJson | start");

        if (activity == null || activity.isFinishing()) {
            LogUtil.logWithTag("LocationPermissionManager", "fetchCurrentLocationInfoJson | activity is null or finishing, callback null");
            // Every path of this method reports to the callback, with null for a missing activity
            // or a missing permission.
            callback.onResult(null);
            return;
        }

        // 检查权限，无权限返回 null
        int result = Privacy.createPermissionGuard()
                .checkPermission(activity, "Locate.once", "YOUR_PRIVACY_TOKEN");
        LogUtil.logWithTag("LocationPermissionManager", "fetchCurrentLocationInfoJson | checkPermission result = " + result);

        if(result>0){
            fetchLocationOnce(callback);
        }else {
            LogUtil.logWithTag("LocationPermissionManager", "fetchCurrentLocationInfoJson | no location permission, callback null");
            callback.onResult(null);
        }
    }
    /**
     * 拉取一次当前真实的地址信息（定位 + 逆地址）
     */
    public final void fetchLocationOnce(@Nullable LocationInfoJsonCallback callback) {
        MTLocationRequest locationRequest = new MTLocationRequest("YOUR_PRIVACY_TOKEN");
        // Extra info is requested because LocationInfo.fromExtraInfo builds the address from it.
        locationRequest.setNeedExtraInfo(true);

        LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | requestSingleMTLocationUpdate started");

        // Shared by the timeout and the listener: whichever sets it first owns the one callback
        // call, and the other just returns.
        final AtomicBoolean resultDelivered = new AtomicBoolean(false);
        // 超时保护：定位结果未及时返回时回调 null
        final Runnable timeoutRunnable = new Runnable() {
            public void run() {
                if (!resultDelivered.compareAndSet(false, true)) {
                    return;
                }
                try {
                    LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | timeout 3000ms, callback null");
                    if (callback != null) {
                        callback.onResult(null);
                    }
                } catch (Exception e) {
                    LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | timeoutRunnable exception: " + e.getMessage());
                }
            }
        };

        final Handler mainHandler = UIHandlerUtils.INSTANCE.getMainHandler();
        // For example, a fix arriving after 1200 ms removes this pending runnable and is
        // delivered. A fix arriving after 3200 ms finds the flag already set by the timeout, which
        // has answered null, so the fix is discarded.
        mainHandler.postDelayed(timeoutRunnable, 3_000);
        // 添加单次定位监听器，定位结果回来时回调 JS 方法
        MTLocationListener listener = new MTLocationListener() {
            public void onMTLocationChanged(final MTLocation location) {
                mainHandler.removeCallbacks(timeoutRunnable);
                if (!resultDelivered.compareAndSet(false, true)) {
                    LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | location arrived but timeout already fired, discard");
                    return;
                }
                boolean callbackInvoked = false;
                try {
                    if (location == null || location.getStatusCode() != MTLocation.LocationStatus.SUCCESS) {
                        LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | location failed, statusCode = " + (location != null ? location.getStatusCode() : MTLocation.LocationStatus.EXCEPTION) + ", callback null");
                        callbackInvoked = true;
                        if (callback != null) callback.onResult(null);
                        return;
                    }
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    LocationInfo loc = LocationInfo.fromExtraInfo(location.getExtraInfo(), lat, lng);
                    // fromExtraInfo may return null; the callback then receives null, and the
                    // storage write below still runs.
                    String locationInfoJson = (loc != null) ? loc.toStringByGson() : null;
                    LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | locationInfoJson = " + (locationInfoJson != null ? locationInfoJson : "null (fromExtraInfo failed)"));
                    // Set before calling out, so an exception from the callback or from the
                    // storage write below cannot cause a second, null answer.
                    callbackInvoked = true;
                    if (callback != null) {
                        callback.onResult(locationInfoJson);
                    }
                    // The JSON, possibly null, is also written to shared storage under a fixed
                    // key, only after the callback has been answered.
                    SharedStorageUtil.setValue(
                        "com.meituan.longcat.address.info",
                        locationInfoJson,
                        0,
                        "jsbridge_storage"
                    );
                    LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | MSI cache updated");
                } catch (Exception e) {
                    LogUtil.logWithTag("LocationPermissionManager", "fetchLocationOnce | exception in onMTLocationChanged = " + e.getMessage());
                    if (!callbackInvoked && callback != null) callback.onResult(null);
                }
            }
        };
        // The listener runs on the main looper; the AtomicBoolean picks the single winner
        // whichever thread the timeout runs on.
        MTLocationManager.instance().requestSingleMTLocationUpdate(locationRequest, listener, Looper.getMainLooper());
    }
    public final void setAuthorityMsgId(long authorityMsgId) {
        // Written through this, but the field is static, so every caller of getAuthorityMsgId sees
        // the latest id.
        this.authorityMsgId = authorityMsgId;
        LogUtil.logWithTag("权限","setAuthorityMsg >>> " +  this.authorityMsgId);
    }

    public static long getAuthorityMsgId() {
        return authorityMsgId;
    }


    /**
     * 权限弹窗结果回调
     */
    public interface PermissionRequestCallback {
        /**
         * Receives true both when permission was already held and when the request granted it.
         */
        void onGrantedSuccess(boolean success);
        /**
         * Gets false for result code 1 and true for code 2.
         */
        void onNotGranted(boolean failure);
    }

    /**
     * 当前定位信息 JSON 封装回调。
     * 失败（无权限/异常）时可能返回 JSON 为 null。
     */
    public interface LocationInfoJsonCallback {
        void onResult(@Nullable String locationInfoJson);
    }

    public final void requestLocationPermission(FragmentActivity activity) {
        LogUtil.logWithTag("LocationPermissionManager", "requestLocationPermission | requesting location permission");
        // Asks for coarse and fine location in one request. The result does not come back from
        // this call; pendingCallback waits until notifyPermissionCallback is called.
        Permissionner.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        }, 678004);
    }

    /**
     * 检查是否有位置权限
     */
    public final boolean hasLocationPermission(FragmentActivity activity) {
        // Returns false without consulting the privacy guard when the activity is null or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            LogUtil.logWithTag("LocationPermissionManager", "hasLocationPermission | activity is null or finishing, return false");
            return false;
        }
        int result = Privacy.createPermissionGuard()
                .checkPermission(activity, "Locate.once", "YOUR_PRIVACY_TOKEN");
        boolean hasPermission = result > 0;
        LogUtil.logWithTag("LocationPermissionManager", "hasLocationPermission | checkPermission result = " + result + ", hasPermission = " + hasPermission);
        return hasPermission;
    }


}
