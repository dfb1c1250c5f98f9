/*
 * Outcome of one attempt; code stays Integer.MAX_VALUE until a status is copied in.
 */
package com.meituan.phoenix.data;

public class ResponseRecord {

  public boolean success = false;
  public int code = Integer.MAX_VALUE;
}
