/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.meituan.android.common.ui.actionbar;

public class ActionBarHolderBinder {}
