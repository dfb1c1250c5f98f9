/*
 * Volatile holder of the Application; getInstance returns null until something assigns the field.
 */
package com.meituan.android.singleton;

import android.app.Application;

public class ApplicationSingleton {
    public static volatile Application application;

    public static Application getInstance() {
        return application;
    }
}
