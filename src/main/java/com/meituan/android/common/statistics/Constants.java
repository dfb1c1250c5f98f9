/*
 * Holds the string keys and event names used by statistics code, grouped in one nested class per
 * caller type named after it.
 */
package com.meituan.android.common.statistics;

public class Constants {

  /**
   * Field keys, plus event-type names such as pageView, moduleClick and setTag, for the common
   * container to native path.
   */
  public static final class CommonContainerToNativeConstants {
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_MN = "mn";
    public static final String KEY_BID = "bid";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_CID = "cid";
    public static final String KEY_CN = "cn";
    public static final String KEY_PAGE_INFO_KEY = "pageInfoKey";
    public static final String KEY_VAL_LAB = "valLab";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String ORDER = "order";
    public static final String MODULE_CLICK = "moduleClick";
    public static final String MODULE_VIEW = "moduleView";
    public static final String PAGE_DISAPPEAR = "pageDisappear";
    public static final String PAGE_VIEW = "pageView";
    public static final String SET_TAG = "setTag";
  }

  /**
   * Flag key used on the Mmp to native path.
   */
  public static final class MmpToNativeConstants {
    public static final String NEED_CLEAR = "needClear";
  }

}
