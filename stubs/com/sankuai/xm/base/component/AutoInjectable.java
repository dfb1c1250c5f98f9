// Stands in for the IM SDK's component injection hook.
package com.sankuai.xm.base.component;

public interface AutoInjectable {
    void autoInject(Object context);

    default void autoInject(CompContext context) {
        autoInject((Object) context);
    }
}
