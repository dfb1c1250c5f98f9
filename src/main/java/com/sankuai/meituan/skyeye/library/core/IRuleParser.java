/*
 * Declares one yes-or-no reporting decision for a module, page name and normal flag.
 */
package com.sankuai.meituan.skyeye.library.core;

interface IRuleParser {
    boolean reportOrNot(String module, String pageName, boolean normal);
}
