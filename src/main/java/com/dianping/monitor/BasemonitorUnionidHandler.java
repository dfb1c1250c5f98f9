/*
 * Single-method interface that returns a union id string on request.
 */
package com.dianping.monitor;

public interface BasemonitorUnionidHandler {
  String basemonitorGetUnionid();
}
