/*
 * String keys for a no-title-bar flag and a URL.
 */
package com.meituan.longcat.android.common.view.inputpanel;

public class InputPanelConstants {

    public static final String NO_TITLEBAR = "notitlebar";
    public static final String URL = "url";


}
