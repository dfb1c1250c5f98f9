/*
 * Serves the step-count APIs of MSI. getUserStepCount runs a permission task and, on success, a
 * step-count task, answering with today's count stamped at local midnight.
 * startUserStepCountUpdate and stopUserStepCountUpdate manage one MsiStepImplement per scene token
 * in sessionMap. Live readings reach the page through the userStepCountChangeEvent that the
 * session dispatches. Failures from both tasks pass through onStepError, and onDestroy stops and
 * removes every session.
 */
package com.meituan.android.msi.step;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.IMsiPermissionRequest;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.submodule.step.core.AbsStepCountTask;
import com.sankuai.titans.submodule.step.core.IStepCountCallback;
import com.sankuai.titans.submodule.step.core.IStepPermissionCallback;
import com.sankuai.titans.submodule.step.core.StepManager;
import com.sankuai.titans.submodule.step.core.params.GetStepCountParam;
import com.sankuai.titans.submodule.step.core.params.RequestPermissionParam;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StepApi implements IMsiApi, IMsiPermissionRequest, IContainerLifeCycle {

    /**
     * Both tasks come from StepManager on first use and are reused for later calls.
     */
    public AbsStepCountTask<RequestPermissionParam, IStepPermissionCallback> permissionTask = null; //权限校验
    public AbsStepCountTask<GetStepCountParam, IStepCountCallback> stepCountTask = null; //步数获取
    /**
     * Guarded by synchronizing on the map itself; start adds entries, while stop and onDestroy
     * remove them.
     */
    public final HashMap<String, MsiStepImplement> sessionMap = new HashMap<>();

    /**
     * On a null or empty token it reports the error itself and returns false, so callers just
     * return.
     */
    public boolean validateToken(String privacyToken, final MsiContext context) {
        if (TextUtils.isEmpty(privacyToken)) {
            // 未传递权限 token
            context.onError("token is empty", MSIError.b(29999));
            return false;
        }
        return true;
    }

    @MsiApiMethod(name = "getUserStepCount", request = GetStepParam.class, response = GetStepResponse.class)
    public void getUserStepCount(final GetStepParam param, final MsiContext context) {
        if (permissionTask == null) {
            permissionTask = StepManager.getInstance().getStepCountPermissionTask();
        }
        // A missing _mt gives an empty token, which is passed on without the validateToken check
        // used by start and stop.
        String token = param._mt != null ? param._mt.sceneToken : "";
        RequestPermissionParam permissionParam = new RequestPermissionParam(false, token);
        // The count task runs only from the permission success callback, and a failure at either
        // stage goes to onStepError with that stage's code.
        permissionTask.exec(context.c(), permissionParam, new IStepPermissionCallback() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                StepApi.this.onStepError(errorCode, errorMessage, context);
            }

            @Override
            public void onSuccess() {
                if (stepCountTask == null) {
                    stepCountTask = StepManager.getInstance().getStepCountTask();
                }
                // Any exception while creating or starting the count task is reported as code -1,
                // which onStepError maps to 20003.
                try {
                    String getStepToken = param._mt != null ? param._mt.sceneToken : "";
                    GetStepCountParam stepCountParam = new GetStepCountParam(getStepToken);
                    stepCountTask.exec(context.c(), stepCountParam, new IStepCountCallback() {
                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            StepApi.this.onStepError(errorCode, errorMessage, context);
                        }

                        @Override
                        public void onSuccess(int data) {
                            GetStepResponse response = new GetStepResponse();
                            GetStepResponse.StepInfo info = new GetStepResponse.StepInfo();
                            // 当天零点的时间戳
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            // clear followed by set(year, month, day) leaves hour, minute, second
                            // and millisecond at zero, so a call at 14:30 yields local midnight of
                            // the same day.
                            calendar.clear();
                            calendar.set(year, month, day);
                            info.timestamp = calendar.getTimeInMillis();
                            info.step = data;
                            response.addStepInfo(info);
                            context.onSuccess(response);
                        }
                    });
                } catch (Exception e) {
                    StepApi.this.onStepError(-1, e.getMessage(), context);
                }
            }
        });
    }

    /**
     * Maps a task error code to a status and an MSI error: 544 gives 401 with c(59995), -1 gives
     * 500 with b(20003), and any other code such as 3 gives 500 with b(20002); the message then
     * reads "Step ErrorCode: 3, Msg: ...".
     */
    public void onStepError(int i, String s, MsiContext context) {
        final String message = String.format("Step ErrorCode: %d, Msg: %s", i, s);
        final int code = i == 544 ? 401 : 500;
        MSIError error;
        if (i == -1) {
            error = MSIError.b(20003);
        } else {
            error = code == 401 ? MSIError.c(59995) : MSIError.b(20002);
        }
        context.onError(code, message, error);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // stepCountTask stays null until a permission check has succeeded.
        if (stepCountTask != null) {
            stepCountTask.onDestroy();
        }
        synchronized (sessionMap) {
            // Removing through the iterator avoids ConcurrentModificationException, and each
            // session is stopped before its entry is removed.
            Iterator it = sessionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, MsiStepImplement> entry = (Map.Entry<String, MsiStepImplement>) it.next();
                entry.getValue().stop();
                it.remove();
            }
        }
    }

    @Override
    public String[] requirePermissions(String actionName, Object data) {
        // Only these three actions need the Motion permission, and only on Android 10 (API 29) and
        // later; anything else gets an empty array.
        if (("getUserStepCount".equals(actionName) || "startUserStepCountUpdate".equals(actionName)
                || "stopUserStepCountUpdate".equals(actionName)) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{"Motion"};
        }
        return new String[0];
    }

    @MsiApiMethod(name = "startUserStepCountUpdate", request = UserStepCountUpdateParam.class)
    public void startUserStepCountUpdate(final UserStepCountUpdateParam param, final MsiContext context) {
        String sceneToken = param._mt != null ? param._mt.sceneToken : "";
        if (!validateToken(sceneToken, context)) {
            return;
        }
        MsiStepImplement implement;
        // Lookup and insert happen under one lock, so concurrent starts with the same token share
        // one session.
        synchronized (sessionMap) {
            if (sessionMap.containsKey(sceneToken)) {
                implement = sessionMap.get(sceneToken);
            } else {
                implement = new MsiStepImplement(sceneToken, context);
                sessionMap.put(sceneToken, implement);
            }
        }
        // Locking the session serializes registration with its stop and its looper setup, which
        // synchronize on the same object.
        synchronized (implement) {
            // A repeated start for a live session leaves the existing registration and baseline
            // untouched.
            if (implement.listening) {
                //已经在监听了，继续
            } else if (implement.sensorManager != null) {
                // getDefaultSensor returns null on devices without a step counter.
                implement.stepSensor = implement.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                // The session's handler routes sensor callbacks to its looper thread.
                implement.sensorManager.registerListener(
                        implement,
                        implement.stepSensor,
                        SensorManager.SENSOR_DELAY_NORMAL,
                        implement.handler
                );
                implement.listening = true;
                // onSensorChanged overwrites this with the first reading while no baseline has
                // been taken.
                implement.baseStep = 0;
            } else {
                //未监听，但是sensorManager为null，无法开启
                implement.context.onError("sensorManager is null", MSIError.b(59996));
            }
        }
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "stopUserStepCountUpdate", request = UserStepCountUpdateParam.class)
    public void stopUserStepCountUpdate(final UserStepCountUpdateParam param, final MsiContext context) {
        String sceneToken = param._mt != null ? param._mt.sceneToken : "";
        if (!validateToken(sceneToken, context)) {
            return;
        }
        MsiStepImplement implement;
        synchronized (sessionMap) {
            // Removal happens under the map lock, and stop runs after the lock is released; an
            // unknown token yields null and still succeeds.
            implement = sessionMap.remove(sceneToken);
        }
        if (implement != null) {
            implement.stop();
        }
        context.onSuccess(null);
    }

    /**
     * The empty body exists so that the annotation declares the callback event and its
     * UserStepCountChangeInfo payload, under the name that MsiStepImplement dispatches.
     */
    @MsiApiMethod(name = "userStepCountChangeEvent", response = UserStepCountChangeInfo.class, isCallback = true)
    public void onUserStepCountChange(final MsiContext context) {
    }
}
