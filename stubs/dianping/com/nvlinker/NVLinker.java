// Stand-in for NVLinker, the glue between the dianping SDKs: holds the app's context, id and union id, hands out the Horn bridge and tells background changes.
package dianping.com.nvlinker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IMonitorService;
import dianping.com.nvlinker.stub.IQuakerbird;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NVLinker {
    public static volatile Context context;
    public static volatile int appId;
    /** The app id, as the SDKs that link through NVLinker read it. */
    public static volatile int d;
    public static volatile boolean initialized;
    /** Whether a union id provider is linked. */
    public static volatile boolean a;
    static volatile ILikner linker;
    static volatile IHorn horn;
    static final List<AppBackgroundStateListener> backgroundListeners = new CopyOnWriteArrayList<>();
    static int startedActivities;

    public static synchronized void init(Context context, int appId, String unused, ILikner linker) {
        if (initialized) {
            return;
        }
        NVLinker.context = context == null ? null : context.getApplicationContext();
        NVLinker.appId = appId;
        NVLinker.d = appId;
        NVLinker.linker = linker;
        NVLinker.a = linker != null;
        if (NVLinker.context instanceof Application) {
            ((Application) NVLinker.context).registerActivityLifecycleCallbacks(new Lifecycle());
        }
        initialized = true;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getUnionId() {
        ILikner l = linker;
        String id = l == null ? null : l.getUnionID();
        return id == null ? "" : id;
    }

    public static String e() {
        return getUnionId();
    }

    /** The Horn bridge (dianping.com.nvlinker.horn.NVLinkerHorn), or null where it is not in the app. */
    public static IHorn a() {
        if (horn == null) {
            try {
                horn = (IHorn) Class.forName("dianping.com.nvlinker.horn.NVLinkerHorn").newInstance();
            } catch (Throwable ignored) {
            }
        }
        return horn;
    }

    /** No CAT monitor service is linked here: the SDKs skip their monitor reports. */
    public static IMonitorService c() {
        return null;
    }

    public static IMonitorService getMonitorService() {
        return c();
    }

    /** No log mirror is linked. */
    public static IQuakerbird d() {
        return null;
    }

    public static void j(AppBackgroundStateListener listener) {
        if (listener != null) {
            backgroundListeners.add(listener);
        }
    }

    static void notifyBackground(boolean background) {
        for (AppBackgroundStateListener listener : backgroundListeners) {
            listener.onBackgroundStateChanged(background);
        }
    }

    public interface ILikner {
        String getCityID();

        String getUnionID();
    }

    public interface AppBackgroundStateListener {
        void onBackgroundStateChanged(boolean isBackground);
    }

    static class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            boolean toForeground;
            synchronized (NVLinker.class) {
                toForeground = startedActivities++ == 0;
            }
            if (toForeground) {
                notifyBackground(false);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean toBackground;
            synchronized (NVLinker.class) {
                startedActivities = Math.max(0, startedActivities - 1);
                toBackground = startedActivities == 0;
            }
            if (toBackground) {
                notifyBackground(true);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
