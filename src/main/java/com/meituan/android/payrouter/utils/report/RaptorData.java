/*
 * Holds one Raptor command name and a mutable custom map. As with LXData, objects come only
 * through Builder, whose public data field is the instance; command starts a builder with the
 * command already set, and RouterReportData adds entries through getCustom.
 */
package com.meituan.android.payrouter.utils.report;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * data class contains Raptor data
 *
 */
@Keep
public class RaptorData implements Serializable {

  private String command;
  private Map<String, Object> custom = new HashMap<>();

  private RaptorData() {}

  public static Builder builder() {
    return new Builder();
  }

  public static Builder builder(RaptorData data) {
    return new Builder(data);
  }

  public static Builder command(String command) {
    Builder builder = new Builder();
    builder.data.command = command;
    return builder;
  }

  public String getCommand() {
    return command;
  }

  public Map<String, Object> getCustom() {
    return custom;
  }

  public static class Builder {

    public final RaptorData data;

    public Builder() {
      this.data = new RaptorData();
    }

    /**
     * Wraps the given object without copying it; null yields a new empty instance.
     */
    public Builder(RaptorData data) {
      if (data == null) {
        data = new RaptorData();
      }
      this.data = data;
    }
  }
}
