/*
 * Holds a single hot-topics switch, false unless set.
 */
package com.meituan.longcat.android.net.models.appconfig;

public class SettingConfigBean {

    public boolean hotTopicsEnabled;

}
