package com.meituan.android.payrouter.utils.save;

import android.os.Bundle;
import android.os.Parcelable;

import com.meituan.android.paybase.utils.CatchException;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 保存以及恢复标注Save注解的字段, 使用如下:
 *
 * {@code
 *  SaveInstanceHelper.restoreFields(savedInstanceState, this, StateActivity.class);
 * }
 *
 */
@SuppressWarnings("unused")
public final class SaveInstanceHelper {

    public static void restoreFields(Bundle savedInstanceState, Object inst, Class<?> clazz) {
        if (savedInstanceState == null || inst == null || clazz == null || !clazz.isInstance(inst)) {
            return;
        }

        // getDeclaredFields covers only this class level. The recursion below reaches inherited
        // fields.
        for (final Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Save.class)) {
                // Each field gets its own CatchException block, so one failing field does not stop
                // the rest.
                CatchException.of(() -> {
                    field.setAccessible(true);
                    final String key = fieldKey(clazz, field);
                    final Object object = savedInstanceState.get(key);
                    // A missing key, or a value that is neither type, leaves the field unchanged.
                    // A field saved while null therefore keeps its current value.
                    if (object instanceof Serializable) {
                        field.set(inst, object);
                    } else if (object instanceof Parcelable) {
                        field.set(inst, object);
                    }
                }).execute("SaveInstanceHelper_restore");
            }
        }

        //迭代父类
        if (clazz != Object.class) {
            // Stops at Object. For an interface, getSuperclass gives null and the next call
            // returns at the null check.
            restoreFields(savedInstanceState, inst, clazz.getSuperclass());
        }
    }

    public static void saveFields(Bundle outState, Object inst, Class<?> clazz) {
        if (outState == null || inst == null || clazz == null || !clazz.isInstance(inst)) {
            return;
        }

        for (final Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Save.class)) {
                CatchException.of(() -> {
                    field.setAccessible(true);
                    final String key = fieldKey(clazz, field);
                    // Serializable is checked first, so a value that is both is stored with
                    // putSerializable. Null values are not written.
                    if (field.get(inst) instanceof Serializable) {
                        outState.putSerializable(key, (Serializable) field.get(inst));
                    } else if (field.get(inst) instanceof Parcelable) {
                        outState.putParcelable(key, (Parcelable) field.get(inst));
                    }
                }).execute("SaveInstanceHelper_save");
            }
        }

        //迭代父类
        if (clazz != Object.class) {
            saveFields(outState, inst, clazz.getSuperclass());
        }
    }

    public static String fieldKey(Class<?> clazz, Field field) {
        // The field name is qualified by class name, e.g. "a.A.count" and "a.B.count", so a
        // same-named field in a superclass does not collide.
        return clazz.getName() + "." + field.getName();
    }
}
