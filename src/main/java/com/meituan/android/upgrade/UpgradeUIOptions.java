/*
 * Resource ids for the upgrade dialog's icons and top and bottom colors, supplied through
 * UpgradeConfig.getUiOptions; fields left unset are 0.
 */
package com.meituan.android.upgrade;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class UpgradeUIOptions {

    @DrawableRes
    public int cancelIconRes;

    @DrawableRes
    public int confirmIconRes;

    @DrawableRes
    public int bottomIconRes;

    @ColorRes
    public int bottomColorRes;

    @DrawableRes
    public int topIconRes;

    @ColorRes
    public int topColorRes;

    @DrawableRes
    public int dialogIconRes;

}
