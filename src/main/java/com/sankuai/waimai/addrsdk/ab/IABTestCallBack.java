/*
 * Single-method contract returning a parameter string for a given expid.
 */
package com.sankuai.waimai.addrsdk.ab;

public interface IABTestCallBack {

    String getAbParams(String expid);
}
