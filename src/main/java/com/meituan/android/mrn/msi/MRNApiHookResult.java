/*
 * Collects the outcome of one hook call: the node, the parsed response and a status code, plus,
 * when stepInfo is set, the time elapsed since its startTime.
 */
package com.meituan.android.mrn.msi;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class MRNApiHookResult {
  public MRNApiHookNode node;
  public JsonObject responseJson;
  /**
   * -1 means no outcome has been recorded yet, as after a timed-out wait; the setters below use 0
   * for success and 1 for failure.
   */
  public int status = -1;
  public MRNMsiApiStepInfo stepInfo = null;

  public MRNApiHookResult(@NonNull MRNApiHookNode node) {
    this.node = node;
  }

  public final void setFailure() {
    status = 1;
    if (stepInfo != null) {
      this.stepInfo.cost = System.currentTimeMillis() - this.stepInfo.startTime;
    }
  }

  public final void setSuccess() {
    status = 0;
    if (stepInfo != null) {
      this.stepInfo.cost = System.currentTimeMillis() - this.stepInfo.startTime;
    }
  }

  /**
   * Records success even when responseData is null.
   */
  public final void setResponse(JsonObject responseData) {
    responseJson = responseData;
    status = 0;
    if (stepInfo != null) {
      this.stepInfo.cost = System.currentTimeMillis() - this.stepInfo.startTime;
    }
  }
}
