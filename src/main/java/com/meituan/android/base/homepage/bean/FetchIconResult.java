/*
 * Plain result holder; @Keep stops the shrinker from removing or renaming it.
 */
package com.meituan.android.base.homepage.bean;

import androidx.annotation.Keep;

@Keep
public class FetchIconResult {

    public boolean showEnable;

    public boolean isSubscribe;

    public int stateCode;

}
