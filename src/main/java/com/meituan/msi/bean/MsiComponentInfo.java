/*
 * Describes a component by name, implementation and data classes, raw params list and type; Param
 * pairs a name with a class.
 */
package com.meituan.msi.bean;

import java.util.ArrayList;

public class MsiComponentInfo {

    public String name;

    public Class<?> implClass;

    public Class<?> dataClass;

    public ArrayList params;

    public ComponentType componentType;

    public static class Param {
        public String name;
        public Class<?> type;
    }
}
