package com.meituan.passport.bindphone;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChangeMobileWindowManager {

    /**
     * Source-only annotation. The choice values 3 and 4 are plain ints at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Choise {
        int STILL_USE = 3;
        int UPDATE_MOBILE = 4;
    }
}
