/*
 * Describes one MSI request that MsiApiManager serializes with Gson: API name, scope, arguments,
 * and an inner-args object that starts empty.
 */
package com.meituan.android.mrn.msi;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class MSIApiRequestNode {
  public String callbackId;
  public String name;
  public String scope;
  public Object args;
  public JsonObject innerArgs = new JsonObject();

  public static MSIApiRequestNode create(String name, String scope, Object arguments) {
    MSIApiRequestNode node = new MSIApiRequestNode();
    node.name = name;
    node.scope = scope;
    node.args = arguments;
    // Every request built by create carries this same callbackId.
    node.callbackId = "1000";
    return node;
  }

  public void setInnerArgs(JsonObject jsonObject) {
    this.innerArgs = jsonObject;
  }
}
