/*
 * Makes the master locator issue a fresh location request when the app returns to the foreground
 * after a time in the background. The constructor finds the Application by reflection and installs
 * the activity-counting listener once per process through the bus flag; only then is enabled set.
 * register() adds a background callback that sets needsRefresh, and a foreground callback that
 * acts on that flag by notifying MessageTypeProvider and forcing a request. unregister() removes
 * both callbacks, and both methods do nothing when no Application was found.
 */
package com.meituan.android.common.locate.lifecycle;

import android.app.Application;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.locator.MessageTypeProvider;
import com.meituan.android.common.locate.platform.logs.LocateLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocateLifecycleControl2 {
    public static volatile LocateLifecycleControl2 instance;
    public boolean enabled;
    public boolean needsRefresh = false;

    public LocateBus.ForegroundCallback foregroundCallback;
    public LocateBus.BackgroundCallback backgroundCallback;

    public LocateLifecycleControl2() {
        Application application = null;
        try {
            // The current Application is read from ActivityThread by reflection, so no Context has
            // to be passed in; any reflection failure leaves application null and enabled false.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            if(currentActivityThread != null){
                currentActivityThread.setAccessible(true);
                Object at = currentActivityThread.invoke(null);
                currentActivityThread.setAccessible(false);
                if(at != null){
                    Method getApplication = at.getClass().getMethod("getApplication");
                    if(getApplication != null){
                        Object app = getApplication.invoke(at);
                        if(app instanceof Application){
                            application = (Application) app;
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (application != null) {
            LocateBus bus = LocateBus.LocateBusHolder.instance;
            // compareAndSet lets only the first caller register the listener, so activity starts
            // on the shared bus are never counted twice.
            if (bus.callbacksRegistered.compareAndSet(false, true)) {
                application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(bus));
            }
            enabled = true;
        } else {
            LocateLogger.log("LocateLifecycleControl init fail", 3);
        }
    }

    public static LocateLifecycleControl2 getInstance(){
        if (instance == null) {
            synchronized (LocateLifecycleControl2.class) {
                if (instance == null) {
                    // The volatile field plus the second null check inside the lock make
                    // concurrent first calls create a single instance.
                    instance = new LocateLifecycleControl2();
                }
            }
        }
        return instance;
    }

    public final void register() {
        if (!enabled) {
            return;
        }

        // This is a plain BackgroundCallback, not a UiBackgroundCallback, so the conditional below
        // picks postAsyncBgCallbacks and it runs on the bus executor.
        backgroundCallback = new LocateBus.BackgroundCallback() {
            @Override
            public void invoke() {
                needsRefresh = true;
            }
        };
        LocateBus bus = LocateBus.getInstance();
        (backgroundCallback instanceof LocateBus.UiBackgroundCallback
                ? bus.postUiBgCallbacks : bus.postAsyncBgCallbacks).add(backgroundCallback);

        foregroundCallback = new LocateBus.ForegroundCallback() {
            @Override
            public void invoke() {
                // needsRefresh only becomes true after a background transition, so the immediate
                // dispatch from register() does nothing on first launch. Resetting it afterwards
                // means each return to the foreground forces one request.
                if (needsRefresh) {
                    MessageTypeProvider.getInstance().onAppForeground();
                    final MasterLocator locator =
                            MasterLocatorFactoryImpl.getMasterLocator();
                    if (locator != null) {
                        locator.forceRequest();
                    }
                    needsRefresh = false;
                }
            }
        };
        LocateBus foregroundBus = LocateBus.getInstance();
        (foregroundCallback instanceof LocateBus.UiForegroundCallback
                ? foregroundBus.uiForegroundCallbacks : foregroundBus.asyncForegroundCallbacks).add(foregroundCallback);
        // make immediate call in case the application is already in foreground
        foregroundBus.dispatch(foregroundCallback);

    }

    public final void unregister() {
        if (!enabled) {
            return;
        }

        // The same instanceof checks as in register() choose the queues, so each callback is
        // removed from the queue it was added to.
        LocateBus bus = LocateBus.getInstance();
        (backgroundCallback instanceof LocateBus.UiBackgroundCallback
                ? bus.postUiBgCallbacks : bus.postAsyncBgCallbacks).remove(backgroundCallback);
        LocateBus foregroundBus = LocateBus.getInstance();
        (foregroundCallback instanceof LocateBus.UiForegroundCallback
                ? foregroundBus.uiForegroundCallbacks : foregroundBus.asyncForegroundCallbacks).remove(foregroundCallback);
    }
}
