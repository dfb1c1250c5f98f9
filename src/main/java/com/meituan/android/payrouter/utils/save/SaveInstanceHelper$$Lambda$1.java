package com.meituan.android.payrouter.utils.save;

import android.os.Bundle;
import android.os.Parcelable;

import com.meituan.android.paybase.utils.CatchException;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Saves one field into the bundle under SaveInstanceHelper.fieldKey, with the same steps as the
 * loop body in saveFields.
 */
final class SaveInstanceHelper$$Lambda$1 implements CatchException.ThrowableRunnable {
    public final Field field;
    public final Class clazz;
    public final Object inst;
    public final Bundle bundle;

    public SaveInstanceHelper$$Lambda$1(Field field, Class cls, Object obj, Bundle bundle) {
        this.field = field;
        this.clazz = cls;
        this.inst = obj;
        this.bundle = bundle;
    }

    @Override
    public void run() throws IllegalAccessException {
        // Needed so private fields can be read.
        field.setAccessible(true);
        String key = SaveInstanceHelper.fieldKey(clazz, field);
        // Serializable wins over Parcelable. A null or other-typed value is not written, so its
        // key stays absent.
        if (field.get(inst) instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) field.get(inst));
        } else if (field.get(inst) instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) field.get(inst));
        }
    }
}
