// Stands in for the Mark launch framework's shared state: the app's build facts, its props and the
// environment values that tasks set and listen to.
package com.meituan.mark.baseline;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.mark.baseline.def.DefaultEnvironment;
import com.meituan.mark.baseline.def.DefaultProps;
import com.meituan.mark.interfaces.Build;
import com.meituan.mark.interfaces.Environment;
import com.meituan.mark.interfaces.Props;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Mark {
    public interface EnvironmentListener {
        void onEnvironmentChanged(Object value);
    }

    static final Map<String, Object> values = new ConcurrentHashMap<>();
    static final Map<String, List<EnvironmentListener>> listeners = new ConcurrentHashMap<>();
    static final Environment defaults = new DefaultEnvironment();

    /** Reads each value from the ones set through setEnvironmentValue, else the defaults. */
    public static final Environment environment = (Environment) Proxy.newProxyInstance(Mark.class.getClassLoader(),
            new Class[]{Environment.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Object value = values.get(method.getName());
                    return value == null ? method.invoke(defaults) : convert(value, method.getReturnType());
                }
            });
    public static final Environment i = environment;
    /** The app's generated props are not in the tree: DefaultProps' values, with an unset switch off. */
    public static volatile Props props = (Props) Proxy.newProxyInstance(Mark.class.getClassLoader(),
            new Class[]{Props.class}, new InvocationHandler() {
                final Props defaultProps = new DefaultProps();

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    if ("useMeituanMap".equals(method.getName())) {
                        // the only map adapter the app ships is the Meituan map's (mapsdk.mtmapadapter)
                        return Boolean.TRUE;
                    }
                    Object value = method.invoke(defaultProps, args);
                    return value == null && method.getReturnType() == Boolean.class ? Boolean.FALSE : value;
                }
            });
    public static volatile Props e = props;
    public static volatile Props config = props;
    public static volatile Build build = new AppBuild(null);
    public static volatile Build g = build;
    static volatile boolean debug;

    private Mark() {
    }

    /** Reads the build facts of the running app. */
    public static void b() {
        Context context = AuroraApplication.instance;
        if (context != null) {
            build = g = new AppBuild(context);
            ApplicationInfo info = context.getApplicationInfo();
            debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebug() {
        Boolean flag = props.debug();
        return flag != null ? flag : debug;
    }

    public static boolean a() {
        return isDebug();
    }

    public static void setEnvironmentValue(String key, Object value) {
        Object old = value == null ? values.remove(key) : values.put(key, value);
        if (old == null ? value != null : !old.equals(value)) {
            List<EnvironmentListener> list = listeners.get(key);
            if (list != null) {
                for (EnvironmentListener listener : list) {
                    listener.onEnvironmentChanged(value);
                }
            }
        }
    }

    public static void g(String key, Object value) {
        setEnvironmentValue(key, value);
    }

    public static void put(String key, Object value) {
        setEnvironmentValue(key, value);
    }

    public static void addEnvironmentListener(String key, EnvironmentListener listener) {
        List<EnvironmentListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Long.class) {
                return number.longValue();
            }
            if (type == Integer.class) {
                return number.intValue();
            }
        }
        if (value instanceof String && (type == Long.class || type == Integer.class)) {
            try {
                long number = Long.parseLong((String) value);
                return type == Long.class ? (Object) number : (Object) (int) number;
            } catch (NumberFormatException ignored) {
                return type == Long.class ? (Object) 0L : (Object) 0;
            }
        }
        return value;
    }

    /** The version facts Android holds for the app. */
    static final class AppBuild implements Build {
        final String versionName;
        final Integer versionCode;
        final String buildType;

        AppBuild(Context context) {
            String name = "";
            int code = 0;
            String type = "";
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    name = info.versionName == null ? "" : info.versionName;
                    code = info.versionCode;
                } catch (Exception ignored) {
                }
                type = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
            }
            versionName = name;
            versionCode = code;
            buildType = type;
        }

        @Override
        public String versionName() {
            return versionName;
        }

        @Override
        public Integer versionCode() {
            return versionCode;
        }

        @Override
        public String buildType() {
            return buildType;
        }

        @Override
        public String flavor() {
            return "";
        }
    }
}
