/*
 * Outcome of one algorithm: its code, score and name.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PartInspectResult {
  public int code;
  public float score;
  public String name;

  /**
   * A JSONException, for example from a NaN or infinite score, is printed, and the object is
   * returned holding only the fields put before the error.
   */
  public JSONObject getJSONObject() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("code", code);
      obj.put("score", score);
      obj.put("name", name);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj;
  }

  @Override
  public String toString() {
    return "PartInspectResult{" +
            "code=" + code +
            ", score=" + score +
            ", name='" + name + '\'' +
            '}';
  }
}
