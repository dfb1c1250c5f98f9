/*
 * Copies fields marked with the Save annotation between an object and an Android Bundle by
 * reflection. saveFields and restoreFields walk the given class and then each superclass up to
 * Object, keying each field by fieldKey, so both calls need the same class argument for keys to
 * match. Each field is handled inside CatchException, so one failing field does not stop the rest,
 * and only Serializable or Parcelable values are written or read back.
 */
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
        // Returns early on null arguments or when inst is not an instance of clazz, so field.set
        // never targets an object of another type.
        if (savedInstanceState == null || inst == null || clazz == null || !clazz.isInstance(inst)) {
            return;
        }

        for (final Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Save.class)) {
                CatchException.of(() -> {
                    field.setAccessible(true);
                    final String key = fieldKey(clazz, field);
                    // A missing key gives null, which passes neither instanceof test, so the field
                    // keeps its current value.
                    final Object object = savedInstanceState.get(key);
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
            // Recurses because getDeclaredFields covers only clazz itself, so Save fields declared
            // in superclasses need their own pass.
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
                    // A null field value passes neither test and is not written, so a later
                    // restore leaves that field as it is instead of setting it to null.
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

    /**
     * Qualifies the field name with the class name, e.g. class a.B with field count gives
     * a.B.count, so same-named fields in a subclass and its superclass get distinct keys.
     */
    public static String fieldKey(Class<?> clazz, Field field) {
        return clazz.getName() + "." + field.getName();
    }

    /**
     * Named form of the save step in saveFields, bound to one field, class, object and bundle.
     */
    static final class SaveFieldRunnable implements CatchException.ThrowableRunnable {
        public final Field field;
        public final Class clazz;
        public final Object inst;
        public final Bundle bundle;

        public SaveFieldRunnable(Field field, Class cls, Object obj, Bundle bundle) {
            this.field = field;
            this.clazz = cls;
            this.inst = obj;
            this.bundle = bundle;
        }

        @Override
        public void run() throws IllegalAccessException {
            field.setAccessible(true);
            String key = SaveInstanceHelper.fieldKey(clazz, field);
            if (field.get(inst) instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) field.get(inst));
            } else if (field.get(inst) instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) field.get(inst));
            }
        }
    }

    /**
     * Named form of the restore step: reads the fieldKey entry from bundle and sets it on inst
     * when it is Serializable or Parcelable.
     */
    static final class RestoreFieldRunnable implements CatchException.ThrowableRunnable {
        public final Field field;
        public final Class clazz;
        public final Bundle bundle;
        public final Object inst;

        public RestoreFieldRunnable(Field field, Class cls, Bundle bundle, Object obj) {
            this.field = field;
            this.clazz = cls;
            this.bundle = bundle;
            this.inst = obj;
        }

        @Override
        public void run() throws IllegalAccessException {
            field.setAccessible(true);
            Object value = bundle.get(SaveInstanceHelper.fieldKey(clazz, field));
            if (value instanceof Serializable) {
                field.set(inst, value);
            } else if (value instanceof Parcelable) {
                field.set(inst, value);
            }
        }
    }
}
