/*
 * Returns true only when every argument equals Boolean.TRUE; nulls and non-Boolean values count as
 * false, and an empty array gives true.
 */
package com.sankuai.waimai.irmo.utils;

import rx.functions.FuncN;

class AllTrueFunc implements FuncN<Boolean> {
    @Override
    public final Boolean call(Object[] args) {
        boolean allTrue = true;
        for (Object arg : args) {
            if (!Boolean.TRUE.equals(arg)) {
                allTrue = false;
                break;
            }
        }
        return allTrue;
    }
}
