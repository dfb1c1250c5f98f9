/*
 * Empty model class containing an empty nested static data type.
 */
package com.meituan.android.common.ui.selector;

public class MtSelectorModel {

    public static class MtSelectorModelData {
    }
}
