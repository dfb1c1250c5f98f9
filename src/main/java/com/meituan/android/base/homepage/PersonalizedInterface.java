/*
 * Supplies the personalized switch value as a string for a given Context.
 */
package com.meituan.android.base.homepage;

import android.content.Context;

public interface PersonalizedInterface {

    String getPersonalizedSwitch(Context context);
}
