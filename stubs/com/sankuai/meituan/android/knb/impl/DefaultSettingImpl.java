// Stand-in for the KNB container's default settings.
package com.sankuai.meituan.android.knb.impl;

public class DefaultSettingImpl {
}
