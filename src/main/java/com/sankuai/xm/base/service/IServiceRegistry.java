/*
 * Declares a registry that registers once asked and reports whether it has; CommonServiceRegistry
 * is one.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.util.keep.KeepClassName;

public interface IServiceRegistry extends KeepClassName {
    boolean isRegistered();

    void register();
}
