/*
 * Bundles an optional LXData and RaptorData for one report, built fluently from create with each
 * setter returning this. Extras are not kept on their own but written into the LX valLab and the
 * Raptor custom map of whichever payloads are already attached, so setLxData and setRaptorData
 * must be called before setExtra or setExtras for extras to reach them.
 */
package com.meituan.android.payrouter.utils.report;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.android.paybase.utils.CollectionUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * data structure for report
 *
 */
@Keep
public class RouterReportData implements Serializable {

  private String trace;
  private Map<String, Object> extras;
  private LXData lxData;
  private RaptorData raptorData;

  public static RouterReportData create() {
    return new RouterReportData();
  }

  public LXData getLxData() {
    return lxData;
  }

  public RaptorData getRaptorData() {
    return raptorData;
  }

  public RouterReportData setLxData(LXData lxData) {
    this.lxData = lxData;
    return this;
  }

  public RouterReportData setRaptorData(RaptorData raptorData) {
    this.raptorData = raptorData;
    return this;
  }

  public RouterReportData setExtra(String key, Object value) {
    // A null or empty key, or a null value, is dropped; for example setExtra("a", null) changes
    // neither map.
    if(!TextUtils.isEmpty(key) && value != null) {
      if (lxData != null) {
        lxData.getValLab().put(key, value);
      }

      if (raptorData != null) {
        raptorData.getCustom().put(key, value);
      }
    }
    return this;
  }

  public RouterReportData setExtras(Map<String, Object> map) {
    if(CollectionUtils.isEmpty(map)) {
      return this;
    }
    if (lxData != null) {
      lxData.getValLab().putAll(map);
    }
    if (raptorData != null) {
      raptorData.getCustom().putAll(map);
    }
    return this;
  }
}
