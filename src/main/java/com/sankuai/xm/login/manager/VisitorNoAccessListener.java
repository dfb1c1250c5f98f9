/*
 * Answers data-type and connection-status access checks by delegating both to one IAccess that is
 * created only when first needed. getAccessLazy builds a single Lazy under double-checked locking
 * and passes this object as its factory. create is that factory: it returns a NotVisitorAccess
 * only for the name "mAccess" with type IAccess. autoInject stores a non-null context on the Lazy
 * and ignores a null one.
 */
package com.sankuai.xm.login.manager;

import com.sankuai.xm.base.IAccess;
import com.sankuai.xm.base.NotVisitorAccess;
import com.sankuai.xm.base.component.AutoInjectable;
import com.sankuai.xm.base.component.CompContext;
import com.sankuai.xm.base.component.IFactory;
import com.sankuai.xm.base.component.Lazy;
import com.sankuai.xm.base.component.anno.Component;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 游客态连接监听基类，访问权限由注入的 IAccess（NotVisitorAccess）决定
 */
@Component
public abstract class VisitorNoAccessListener extends AccessConnListener implements AutoInjectable, IFactory {

    public VisitorNoAccessListener() {
        new ConcurrentHashMap<>();
    }

    @Override
    public final boolean allowAccessData(final int dataType) {
        // Both checks are final, so subclasses cannot change the access rules; each call asks the
        // same lazily held IAccess.
        return ((IAccess) getAccessLazy().get()).allowAccessData(dataType);
    }

    @Override
    public final boolean allowAccessConnectStatus(final int status) {
        return ((IAccess) getAccessLazy().get()).allowAccessConnectStatus(status);
    }

    @Override
    public void autoInject(CompContext context) {
        if (context != null) {
            getAccessLazy().context = context;
        }
    }

    @Override
    public <T> T create(final String name, Class<T> clazz,
                        CompContext compContext) {
        Object comp = null;
        // Only the exact pair "mAccess" and IAccess.class produces an object; any other name or
        // type leaves comp null, and the method then returns null.
        if ("mAccess".equals(name) && clazz == IAccess.class) {
            comp = new NotVisitorAccess();
        }
        // instanceof is false for null, so injection is skipped when nothing was created.
        if (comp instanceof AutoInjectable){
            ((AutoInjectable) comp).autoInject(compContext);
        }
        return clazz.isInstance(comp) ? clazz.cast(comp) : null;
    }

    /**
     * volatile lets the unlocked null check in getAccessLazy see a fully built Lazy published by
     * another thread.
     */
    public volatile Lazy<IAccess> accessLazy;
    public final Object lock = new Object();

    public final Lazy<IAccess> getAccessLazy() {
        if (accessLazy == null) {
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from
                // creating separate Lazy instances.
                if (accessLazy == null) {
                    accessLazy = new Lazy<>(IAccess.class, "mAccess", this);
                }
            }
        }
        return accessLazy;
    }

}
