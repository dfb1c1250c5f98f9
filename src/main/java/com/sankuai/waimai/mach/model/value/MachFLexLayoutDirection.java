/*
 * Maps "ltr" and "rtl" strings to Yoga layout directions, and each constant keeps both its string
 * and its Yoga value.
 */
package com.sankuai.waimai.mach.model.value;

import androidx.annotation.Keep;

import com.facebook.yoga.YogaDirection;

@Keep
public enum MachFLexLayoutDirection {
    ltr("ltr", YogaDirection.LTR),

    rtl("rtl", YogaDirection.RTL);

    public String name;
    public YogaDirection value;

    MachFLexLayoutDirection(String name, YogaDirection value) {
        this.name = name;
        this.value = value;
    }

    public static MachFLexLayoutDirection fromValue(String name) {
        // A null name throws from the String switch, and any other unknown string yields ltr.
        switch (name) {
            case "ltr":
                return ltr;
            case "rtl":
                return rtl;
        }
        return ltr;
    }

    public YogaDirection getValue() {
        return value;
    }
}
