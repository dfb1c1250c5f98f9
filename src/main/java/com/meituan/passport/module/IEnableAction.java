/*
 * Registers controllers so they can be switched on or off together.
 */
package com.meituan.passport.module;

import androidx.annotation.RestrictTo;

/**
 * 添加可被统一启用或禁用的控制器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface IEnableAction {
    void addEnableAction(IPassportEnableControler controler);
}
