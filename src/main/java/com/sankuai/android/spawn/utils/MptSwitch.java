/*
 * Single-method contract whose inAction() reports a boolean state.
 */
package com.sankuai.android.spawn.utils;

public interface MptSwitch {

    boolean inAction();

}
