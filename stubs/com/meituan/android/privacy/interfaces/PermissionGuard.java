// Stands in for the privacy SDK's permission core: maps the SDK's permission names to Android's
// permissions, tracks the top activity and the granted system permissions.
package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.InstanceProvider;
import com.meituan.android.privacy.interfaces.def.permission.MotionPermission;
import com.meituan.android.privacy.interfaces.def.permission.NonSystemPermission;
import com.meituan.android.privacy.interfaces.def.permission.NormalPermission;
import com.meituan.android.privacy.interfaces.def.permission.Sys;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PermissionGuard {
    public static final class Instance {
        public static final PermissionGuard INSTANCE = new PermissionGuard();
        public static final PermissionGuard a = INSTANCE;
        public static final PermissionGuard guard = INSTANCE;
    }

    /** System permissions seen granted; Sys checks Android again only for the others. */
    public final Set<String> hasSysPermissions = ConcurrentHashMap.newKeySet();
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public final Map<String, AbstractPermission> permissions = new HashMap<>();
    public final Map<String, List<IPermissionCallback>> grantListeners = new ConcurrentHashMap<>();
    public final InstanceProvider<Sys> sysProvider = new InstanceProvider<>();
    public volatile Context context;
    public volatile WeakReference<Activity> topActivity;
    /** The app's privacy settings: its name (group), icon (type) and description. */
    public volatile PrivacyConfig initConfig;

    private PermissionGuard() {
        add(new NormalPermission(this, "Locate.once", "location", list(Manifest.permission.ACCESS_FINE_LOCATION)));
        add(new NormalPermission(this, "Locate.continuous", "location", list(Manifest.permission.ACCESS_FINE_LOCATION)));
        add(new NormalPermission(this, "Locate.once.coarse", "location", list(Manifest.permission.ACCESS_COARSE_LOCATION)));
        add(new NormalPermission(this, "Locate.continuous.coarse", "location", list(Manifest.permission.ACCESS_COARSE_LOCATION)));
        add(new NormalPermission(this, "Camera", "camera", list(Manifest.permission.CAMERA)));
        add(new NormalPermission(this, "Microphone", "microphone", list(Manifest.permission.RECORD_AUDIO)));
        add(new NormalPermission(this, "Storage.read", "storage", list(Manifest.permission.READ_EXTERNAL_STORAGE)));
        add(new NormalPermission(this, "Storage.write", "storage", list(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        add(new NormalPermission(this, "Phone.read", "phone", list(Manifest.permission.READ_PHONE_STATE)));
        add(new NormalPermission(this, "Calendar", "calendar",
                list(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)));
        add(new NormalPermission(this, "Contacts.read", "contacts", list(Manifest.permission.READ_CONTACTS)));
        add(new NormalPermission(this, "Contacts.write", "contacts", list(Manifest.permission.WRITE_CONTACTS)));
        add(new NormalPermission(this, "Phone.bans", "phone", list(Manifest.permission.READ_PHONE_STATE)));
        add(new NormalPermission(this, "BlueTooth", "bluetooth", list(Manifest.permission.BLUETOOTH_CONNECT)));
        add(new NormalPermission(this, "BlueTooth.admin", "bluetooth", list(Manifest.permission.BLUETOOTH_SCAN)));
        add(new MotionPermission(this));
        add(new NonSystemPermission(this, "Pasteboard", "clipboard"));
    }

    private static List<String> list(String... names) {
        return Arrays.asList(names);
    }

    private void add(AbstractPermission permission) {
        permissions.put(permission.name, permission);
    }

    public void setInitConfig(PrivacyConfig config) {
        initConfig = config;
    }

    public AbstractPermission getPermission(String name) {
        return name == null ? null : permissions.get(name);
    }

    /** Keeps the application context it is given and returns it; a new application starts afresh. */
    public Context getContext(Context given) {
        if (given != null) {
            Context app = given.getApplicationContext();
            app = app != null ? app : given;
            if (context != app && (context == null || app instanceof android.app.Application)) {
                if (context != null) {
                    hasSysPermissions.clear();
                    sysProvider.instance = null;
                }
                context = app;
            }
        }
        return context != null ? context : given;
    }

    public Sys getSys() {
        return sysProvider.getInstance(getContext(null), this);
    }

    public void putTaskTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public void removeTaskTopActivity(Activity activity) {
        WeakReference<Activity> top = topActivity;
        if (top != null && top.get() == activity) {
            topActivity = null;
        }
    }

    public boolean topActivityIsCurrent(Activity activity) {
        WeakReference<Activity> top = topActivity;
        return activity != null && top != null && top.get() == activity;
    }

    public void registerGrantListener(String permission, IPermissionCallback listener) {
        List<IPermissionCallback> list = grantListeners.get(permission);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            grantListeners.put(permission, list);
        }
        list.add(listener);
    }

    public void unRegisterGrantListener(String permission, IPermissionCallback listener) {
        List<IPermissionCallback> list = grantListeners.get(permission);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Forgets cached grants that Android no longer reports, so they are asked again. */
    public void removeUnrequestedPermissions() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        for (String permission : hasSysPermissions) {
            if (ctx.checkSelfPermission(permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                hasSysPermissions.remove(permission);
            }
        }
    }

    /** Tells the grant listeners of a permission that it has been granted. */
    public void notifyGranted(String permission, int result) {
        List<IPermissionCallback> list = grantListeners.get(permission);
        if (list != null) {
            for (IPermissionCallback listener : list) {
                listener.onResult(permission, result);
            }
        }
    }
}
