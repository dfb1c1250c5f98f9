/*
 * Keeps a raw HashMap of modules, created empty by the constructor and exposed as a public field.
 */
package com.sankuai.waimai.machpro.module;

import java.util.HashMap;

public class MPModuleManager {

    public HashMap modules;

    public MPModuleManager() {
        this.modules = new HashMap();
    }
}
