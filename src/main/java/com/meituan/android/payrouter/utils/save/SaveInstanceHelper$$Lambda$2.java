package com.meituan.android.payrouter.utils.save;

import android.os.Bundle;
import android.os.Parcelable;

import com.meituan.android.paybase.utils.CatchException;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Restores one field from the bundle under SaveInstanceHelper.fieldKey, with the same steps as the
 * loop body in restoreFields.
 */
final class SaveInstanceHelper$$Lambda$2 implements CatchException.ThrowableRunnable {
    public final Field field;
    public final Class clazz;
    public final Bundle bundle;
    public final Object inst;

    public SaveInstanceHelper$$Lambda$2(Field field, Class cls, Bundle bundle, Object obj) {
        this.field = field;
        this.clazz = cls;
        this.bundle = bundle;
        this.inst = obj;
    }

    @Override
    public void run() throws IllegalAccessException {
        field.setAccessible(true);
        Object value = bundle.get(SaveInstanceHelper.fieldKey(clazz, field));
        // Only Serializable or Parcelable values are assigned. An absent key leaves the field as
        // it is.
        if (value instanceof Serializable) {
            field.set(inst, value);
        } else if (value instanceof Parcelable) {
            field.set(inst, value);
        }
    }
}
