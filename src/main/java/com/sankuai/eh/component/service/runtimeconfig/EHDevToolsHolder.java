/*
 * Keeps one eagerly built instance inside a nested class, created when Holder is first accessed.
 */
package com.sankuai.eh.component.service.runtimeconfig;

public class EHDevToolsHolder {

    public static class Holder {
        public static EHDevToolsHolder INSTANCE = new EHDevToolsHolder();
    }
}
