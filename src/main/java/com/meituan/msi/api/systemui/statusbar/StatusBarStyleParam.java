/*
 * Request for setStatusBarStyle whose style must be present and equal to "black" or "white".
 */
package com.meituan.msi.api.systemui.statusbar;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StatusBarStyleParam {

    public static final String STYLE_BLACK = "black";
    public static final String STYLE_WHITE = "white";

    /**
     * 状态栏样式，black和white
     */
    @MsiParamChecker(in = {STYLE_BLACK, STYLE_WHITE}, required = true)
    public String style;

    /**
     * For style "black" this yields StatusBarStyleParam{style='black'}.
     */
    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StatusBarStyleParam{");
        sb.append("style='").append(style).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
