/*
 * Finds the process's Application through reflection on the framework's ActivityThread and caches
 * its base context in a public static field, which callers may also set directly. Each reflective
 * result is null-checked. The four checked reflection exceptions are printed and leave the field
 * null, so getContext can return null and tries the lookup again on its next call.
 */
package com.meituan.android.common.locate.provider;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppContextProvider {

    public static Context context;

    public static Context getContext() {
        // Reflection runs only while nothing is cached; once context is set, it is returned as is.
        if (context == null) {
            Application application = null;
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method getActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
                if (getActivityThreadMethod != null) {
                    getActivityThreadMethod.setAccessible(true);
                    Object activityThreadObject = getActivityThreadMethod.invoke(null);
                    getActivityThreadMethod.setAccessible(false);
                    if (activityThreadObject != null) {
                        Method getApplicationMethod = activityThreadObject.getClass().getMethod("getApplication");
                        if (getApplicationMethod != null) {
                            Object object = getApplicationMethod.invoke(activityThreadObject);
                            if (object instanceof Application) {
                                application = (Application) object;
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
            // The Application's base context is cached, not the Application object.
            if (application != null) {
                context = application.getBaseContext();
            }
        }
        return context;
    }
}
