/*
 * Keeps weakly held controllers in a lazily created list and switches them all at once. enableAll
 * also removes entries whose controller has been garbage collected.
 */
package com.meituan.passport.module;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PassportEnableCompat implements IEnableAction {
    /**
     * Null until the first registration. Adding the same controller twice gives two entries and
     * two enable calls.
     */
    public ArrayList<WeakReference<IPassportEnableControler>> controllers;

    @Override
    public final void addEnableAction(IPassportEnableControler controler) {
        if (controllers == null) {
            controllers = new ArrayList<>();
        }
        controllers.add(new WeakReference<>(controler));
    }

    public final void enableAll(boolean enable) {
        if (controllers != null) {
            Iterator<WeakReference<IPassportEnableControler>> iterator = controllers.iterator();
            while (iterator.hasNext()) {
                IPassportEnableControler next = iterator.next().get();
                if (next == null) {
                    iterator.remove();
                } else {
                    next.enable(enable);
                }
            }
        }
    }
}
