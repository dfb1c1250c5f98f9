/*
 * Contract with one method, showCity, taking the Activity to act on.
 */
package com.sankuai.waimai.addrsdk.manager;

import android.app.Activity;

public interface IShowCity {

    void showCity(Activity activity);
}
