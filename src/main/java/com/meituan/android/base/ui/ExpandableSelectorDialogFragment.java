/*
 * Declares an abstract type whose only member is an empty nested abstract adapter type.
 */
package com.meituan.android.base.ui;

public abstract class ExpandableSelectorDialogFragment {

    public static abstract class ExpandableAdapter {

    }

}
