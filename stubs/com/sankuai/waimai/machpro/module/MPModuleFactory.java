// Stand-in for MachPro's native-module factory: a module name, its class and its creator.
package com.sankuai.waimai.machpro.module;

import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.function.Function;

public class MPModuleFactory<T> {
    public final String name;
    public final Class<T> moduleClass;
    public final Function<MPContext, T> creator;

    public MPModuleFactory(String name, Class<T> moduleClass, Function<MPContext, T> creator) {
        this.name = name;
        this.moduleClass = moduleClass;
        this.creator = creator;
    }

    public T create(MPContext context) {
        return creator.apply(context);
    }
}
