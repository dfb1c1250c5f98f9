/*
 * Numeric and string ids for the show and hide commands; MRNPageViewManager maps both forms to
 * showFragment and hideFragment.
 */
package com.meituan.android.mrn.component.pageview;

public class MRNPageViewCommandsHelper {

    public static final int COMMAND_FRAGMENT_APPEAR = 1;

    public static final int COMMAND_FRAGMENT_DISAPPEAR = 2;

    public static final String COMMAND_FRAGMENT_APPEAR_STR = "didAppear";

    public static final String COMMAND_FRAGMENT_DISAPPEAR_STR = "didDisappear";

}
