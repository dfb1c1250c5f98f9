// Stand-in for Shark's linker: the process-wide registry that logging, push and monitoring read (context, app id, union id, background state and the optional services).
package dianping.com.nvlinker;

import android.content.Context;

import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IMonitorService;
import dianping.com.nvlinker.stub.IQuakerbird;
import dianping.com.nvlinker.stub.ISharkService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class NVLinker {
    /** Supplies the city and union ids the linker hands out. */
    public interface ILikner {
        String getCityID();

        String getUnionID();
    }

    public interface AppBackgroundStateListener {
        void onBackgroundStateChanged(boolean isBackground);
    }

    public static volatile Context context;
    public static volatile int appId;
    public static volatile String secret;
    public static volatile ILikner likner;
    /** Whether init has run (a union id source is there). */
    public static volatile boolean a;
    public static volatile boolean initialized;
    public static volatile ISharkService sharkService;
    public static final AtomicInteger sharkServiceInitAttempts = new AtomicInteger();
    public static final InitFactory sharkServiceFactory = new InitFactory();
    public static volatile IHorn horn;
    public static volatile IQuakerbird d;
    private static volatile boolean background;
    private static final List<AppBackgroundStateListener> listeners = new CopyOnWriteArrayList<>();

    private NVLinker() {
    }

    public static void init(Context ctx, int id, String appSecret, ILikner source) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        secret = appSecret;
        likner = source;
        a = source != null;
        initialized = true;
    }

    public static int getAppId() {
        return appId;
    }

    /** The union id, or "" before init. */
    public static String e() {
        ILikner l = likner;
        String id = l == null ? null : l.getUnionID();
        return id == null ? "" : id;
    }

    public static String getUnionId() {
        return e();
    }

    public static IHorn a() {
        return horn;
    }

    /** The monitor service: the one InitFactory was given, if any. */
    public static IMonitorService c() {
        return sharkServiceFactory.monitorService;
    }

    public static IMonitorService getMonitorService() {
        return c();
    }

    public static IQuakerbird d() {
        return d;
    }

    /** Whether the app is in the background. */
    public static boolean g() {
        return background;
    }

    /** 1 in the background, 0 in the foreground. */
    public static int getStatus() {
        return background ? 1 : 0;
    }

    public static void j(AppBackgroundStateListener listener) {
        listeners.add(listener);
    }

    /** Records the app's state and tells the listeners when it changes. */
    public static void setAppBackground(boolean isBackground) {
        if (background == isBackground) {
            return;
        }
        background = isBackground;
        for (AppBackgroundStateListener l : listeners) {
            l.onBackgroundStateChanged(isBackground);
        }
    }
}
