/*
 * Declares a public DEFAULT_STATE constant of zero.
 */
package com.meituan.android.privacy.impl;

import java.util.HashSet;

public class SceneLocationRegister {

    public static final int DEFAULT_STATE = 0x0;

    static {
        new HashSet<>();
    }
}
