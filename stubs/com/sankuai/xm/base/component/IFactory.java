// Stands in for the IM SDK's component factory: creates the component of a name and type.
package com.sankuai.xm.base.component;

public interface IFactory {
    <T> T create(String name, Class<T> clazz, CompContext context);
}
