// Stand-in for MachPro's component factory: a tag, the component class and its creator (by the creator, else by the class's MPContext constructor).
package com.sankuai.waimai.machpro.component;

import com.sankuai.waimai.machpro.instance.MPContext;

import java.lang.reflect.Constructor;
import java.util.function.Function;

public class MPComponentFactory<T> {
    public final String tag;
    public final Class<T> componentClass;
    public final Function<MPContext, T> creator;
    public Constructor<T> constructor;

    public MPComponentFactory(String tag, Class<T> componentClass, Function<MPContext, T> creator) {
        this.tag = tag;
        this.componentClass = componentClass;
        this.creator = creator;
    }

    /** Looks the class's MPContext constructor up once. */
    public void prepare() {
        if (constructor == null) {
            try {
                constructor = componentClass.getConstructor(MPContext.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(componentClass + " has no MPContext constructor", e);
            }
        }
    }
}
