/*
 * Holds one LX event: bid, cid, business key, page info key, mis flag and a valLab map, with cid
 * and business key starting at fixed defaults. Objects are made only through Builder, whose public
 * data field is the instance being filled; the static bid factory returns a builder with bid
 * already set.
 */
package com.meituan.android.payrouter.utils.report;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * data class contains LX data
 *
 */
@Keep
public class LXData implements Serializable {

  private String bid;
  private String cid = "c_pay_k446ypme"; //default cid
  private String businessKey = "com.meituan.android.cashier.common.CashierStaticsUtils"; //default businessKey
  private String pageInfoKey;
  private boolean mis;
  private Map<String, Object> valLab = new HashMap<>();

  private LXData() {}

  public static Builder builder() {
    return new Builder();
  }

  public static Builder builder(LXData data) {
    return new Builder(data);
  }

  public static Builder bid(String bid) {
    Builder builder = new Builder();
    builder.data.bid = bid;
    return builder;
  }

  public String getBid() {
    return bid;
  }

  public String getCid() {
    return cid;
  }

  public String getBusinessKey() {
    return businessKey;
  }

  public Map<String, Object> getValLab() {
    return valLab;
  }

  public String getPageInfoKey() { return pageInfoKey; }

  public boolean isMis() {
    return mis;
  }

  public static class Builder {

    public final LXData data;

    public Builder() {
      this.data = new LXData();
    }

    /**
     * Keeps the given object itself rather than a copy, so later writes through data change the
     * caller's instance; null falls back to a new default instance.
     */
    public Builder(LXData data) {
      if (data == null) {
        data = new LXData();
      }
      this.data = data;
    }
  }
}
