/*
 * Lazily creates one instance per provider by reflection. It uses double-checked creation with the
 * volatile field and a lock on the provider, and the default constructor fixes the class to Sys.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class InstanceProvider<T extends Instance> {

    public volatile T instance;

    public final T getInstance(@NonNull Context context, @NonNull PermissionGuard guard) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    try {
                        // The class needs a public (Context, PermissionGuard) constructor. Any
                        // failure, including a missing constructor, surfaces as
                        // IllegalStateException, and once creation succeeds the arguments of later
                        // calls are ignored.
                        instance = instanceClass.getConstructor(Context.class, PermissionGuard.class).newInstance(context, guard);
                    } catch (Throwable t) {
                        throw new IllegalStateException(t);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 通过反射创建实例的类型
     */
    @NonNull
    public final Class<? extends T> instanceClass;

    public InstanceProvider() {
        this.instanceClass = (Class<? extends T>) (Class) Sys.class;
    }
}
