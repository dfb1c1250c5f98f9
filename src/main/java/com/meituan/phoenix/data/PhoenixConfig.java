/*
 * Gson-mapped configuration holding a global switch that is off by default and a list of recovery
 * keys. It also has the use_horn_fetch flag, which defaults to true, and a list of PhoenixData
 * details.
 */
package com.meituan.phoenix.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PhoenixConfig {

  @SerializedName("enablePhoenix")
  public boolean enablePhoenix = false;
  @SerializedName("cdn_recovery_key_list")
  public List<String> cdnRecoveryKeyList = new ArrayList<>();
  @SerializedName("use_horn_fetch")
  public boolean enableUseHornFetch = true;

  @SerializedName("cdn_recovery_detail_list")
  public List<PhoenixData> cdnRecoveryDetailList = new ArrayList<>();
}
