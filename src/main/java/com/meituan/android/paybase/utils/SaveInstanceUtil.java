/*
 * Copies fields annotated with MTPayNeedToPersist between an object and a Bundle by reflection,
 * keyed by declaring class name plus field name. Both methods handle the declared fields of cls,
 * then recurse into its superclass. They stop at a class annotated MTPayBaseClass, whose own
 * fields are still handled, or when no superclass is left. Save and restore must start from the
 * same class, since the keys embed the class at each level.
 */
package com.meituan.android.paybase.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class SaveInstanceUtil {

    @MTPaySuppressFBWarnings("DP_DO_INSIDE_DO_PRIVILEGED")
    public static void restoreFields(Object instance, Class cls, Bundle bundle) {

        if (cls == null || instance == null || bundle == null) {
            return;
        }

        Field[] fields = cls.getDeclaredFields();
        if (fields == null || fields.length == 0) {
            if (!cls.isAnnotationPresent(MTPayBaseClass.class)) {
                // A class with no declared fields still passes on to its superclass, unless it is
                // the MTPayBaseClass boundary.
                restoreFields(instance, cls.getSuperclass(), bundle);
            }
            return;
        }


        for (Field field: fields) {
            if (!field.isAnnotationPresent(MTPayNeedToPersist.class)) {
                continue;
            }

            field.setAccessible(true);
            try {
                Object object = bundle.get(fieldKey(cls, field));
                // A missing key yields null, which matches neither type, so the field keeps its
                // current value.
                if (object instanceof Serializable) {
                    field.set(instance, object);
                } else if (object instanceof Parcelable) {
                    field.set(instance, object);
                }
            } catch (IllegalAccessException e) {
                LoganUtils.reportCommonException("SaveInstanceUtil_restoreInstanceOfClass_IllegalAccessException", e.getMessage(), null);
            } catch (ClassCastException e) {
                LoganUtils.reportCommonException("SaveInstanceUtil_restoreInstanceOfClass_ClassCastException", e.getMessage(), null);
                // The failure is logged and then rethrown as IllegalStateException, which ends the
                // restore.
                throw new IllegalStateException("Annotated filed must be serializable");
            }
        }

        if (!cls.isAnnotationPresent(MTPayBaseClass.class)) {
            restoreFields(instance, cls.getSuperclass(), bundle);
        }
    }

    @MTPaySuppressFBWarnings("DP_DO_INSIDE_DO_PRIVILEGED")
    public static void saveFields(Object instance, Class cls, Bundle bundle) {

        if (cls == null || instance == null || bundle == null) {
            return;
        }

        Field[] fields = cls.getDeclaredFields();
        if (fields == null || fields.length == 0) {
            if (!cls.isAnnotationPresent(MTPayBaseClass.class)) {
                saveFields(instance, cls.getSuperclass(), bundle);
            }
            return;
        }


        for (Field field: fields) {
            if (!field.isAnnotationPresent(MTPayNeedToPersist.class)) {
                continue;
            }

            try {
                field.setAccessible(true);
                // Serializable is tested first, so a value that is both goes through
                // putSerializable. A null field matches neither and leaves its key unset.
                // Primitive fields are boxed by field.get, so an int is stored as a Serializable
                // Integer.
                if (field.get(instance) instanceof Serializable) {
                    bundle.putSerializable(fieldKey(cls, field), (Serializable) field.get(instance));
                } else if (field.get(instance) instanceof Parcelable) {
                    bundle.putParcelable(fieldKey(cls, field), (Parcelable) field.get(instance));
                }
            } catch (IllegalAccessException e) {
                LoganUtils.reportCommonException("SaveInstanceUtil_saveInstanceOfClass_IllegalAccessException", e.getMessage(), null);
            } catch (ClassCastException e) {
                LoganUtils.reportCommonException("SaveInstanceUtil_saveInstanceOfClass_ClassCastException", e.getMessage(), null);
                throw new IllegalStateException("Annotated filed must be serializable");
            }
        }

        if (!cls.isAnnotationPresent(MTPayBaseClass.class)) {
            saveFields(instance, cls.getSuperclass(), bundle);
        }
    }

    public static String fieldKey(Class cls, Field field) {
        // Field amount in class com.example.Order gives "com.example.Order.amount", so same-named
        // fields in a subclass and its superclass get distinct keys.
        return cls.getName() + "." + field.getName();
    }

}
