/*
 * A single switch that turns some behavior on or off.
 */
package com.meituan.passport.module;

import androidx.annotation.RestrictTo;

/**
 * 启用或禁用某项功能
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface IPassportEnableControler {
    void enable(boolean isEnable);
}
