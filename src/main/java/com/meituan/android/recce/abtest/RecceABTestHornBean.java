/*
 * Holds the remote switches for the offline-package checks, event reporting and threading, mapped
 * from snake_case JSON keys through Gson's SerializedName. When the JSON omits a key and Gson
 * builds the object through its no-argument constructor, the field keeps its initializer, so both
 * offline checks default to on and the other flags to off.
 */
package com.meituan.android.recce.abtest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keep stops code shrinking from renaming or removing these fields, which Gson matches by
 * reflection.
 */
@Keep
public class RecceABTestHornBean implements Serializable {

  private static final long serialVersionUID = 3936080528381000659L;

  /**
   * No SerializedName here, so the JSON key is the field name "enabled".
   */
  private boolean enabled;

  @SerializedName("check_recce_offline_hash")
  private boolean checkRecceOfflineHash = true;

  @SerializedName("check_recce_offline_compatible")
  private boolean checkRecceOfflineCompatible = true;

  @SerializedName("disable_preset_offline")
  private boolean disablePresetOffline;

  /**
   * 是否开启 reportEventBridge 异步上报。
   * 默认为同步上报。
   */
  @SerializedName("is_report_event_bridge_async")
  private boolean isReportEventBridgeAsync;

  public static final boolean DEFAULT_HOST_UI_THREAD = true;

  /**
   * 不需要在UiThread运行的bundles列表。
   * **/
  @SerializedName("non_ui_thread_bundles")
  private List<String> nonUiThreadBundles = new ArrayList<>();

  /**
   * Returns the stored list itself, not a copy, so changes made by a caller show up in this bean.
   */
  public List<String> getNonUiThreadBundles() {
    return nonUiThreadBundles;
  }

  public boolean isCheckRecceOfflineCompatible() {
    return checkRecceOfflineCompatible;
  }

  public boolean isCheckRecceOfflineHash() {
    return checkRecceOfflineHash;
  }

  public boolean isDisablePresetOffline() {
    return disablePresetOffline;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isReportEventBridgeAsync() {
    return isReportEventBridgeAsync;
  }

  public void setCheckRecceOfflineCompatible(boolean checkRecceOfflineCompatible) {
    this.checkRecceOfflineCompatible = checkRecceOfflineCompatible;
  }

  public void setCheckRecceOfflineHash(boolean checkRecceOfflineHash) {
    this.checkRecceOfflineHash = checkRecceOfflineHash;
  }

  public void setDisablePresetOffline(boolean disablePresetOffline) {
    this.disablePresetOffline = disablePresetOffline;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Stores the given reference as is; passing null makes the getter return null instead of an
   * empty list.
   */
  public void setNonUiThreadBundles(List<String> non_ui_thread_bundles) {
    this.nonUiThreadBundles = non_ui_thread_bundles;
  }

  public void setReportEventBridgeAsync(boolean reportEventBridgeAsync) {
    isReportEventBridgeAsync = reportEventBridgeAsync;
  }
}
