/*
 * Contract that returns search parameters for an expid, and a user id.
 */
package com.sankuai.waimai.addrsdk.ab;

public interface IABSearchTestCallback {

    String getAbSearchParams(String expid);

    String getUserId();
}
