/*
 * Carries one fallback attempt for monitors. It holds the source URL, host and code, plus the host
 * that finally succeeded and its delay. Lists record failed hosts, codes and delays, alongside a
 * retry count, the key and a city id that defaults to "-1". The static lock, pool and poolSize,
 * together with next, are the fields of a linked free list for reusing records.
 */
package com.meituan.phoenix.monitor;

import java.util.ArrayList;

public class PhoenixRecord {

  public static final Object lock = new Object();
  public static PhoenixRecord pool;
  public static int poolSize;
  public PhoenixRecord next;
  public boolean success;
  public String srcUrl;
  public int srcCode;
  public String srcHost;
  public String successHost;
  public long startTime;
  public long successDelayTime;
  public ArrayList<String> replaceFailedHosts = new ArrayList<>();
  public ArrayList<Integer> failedCodes = new ArrayList<>();
  public ArrayList<Long> failedDelayTime = new ArrayList<>();
  public int retryCount;
  public String phoenixKey;
  public String cityId = "-1";

  @Override
  public final String toString() {
    // Each field ends with a newline. next is printed through its own toString, so a chained
    // record prints every record after it.
    final StringBuilder sb = new StringBuilder("PhoenixRecord{");
    sb.append("mNext=").append(next).append("\n");
    sb.append(", success=").append(success).append("\n");
    sb.append(", srcUrl='").append(srcUrl).append('\'').append("\n");
    sb.append(", srcHost='").append(srcHost).append('\'').append("\n");
    sb.append(", successHost='").append(successHost).append('\'').append("\n");
    sb.append(", successCode=").append(0).append("\n");
    sb.append(", startTime=").append(startTime).append("\n");
    sb.append(", successDelayTime=").append(successDelayTime).append("\n");
    sb.append(", replaceFailedHosts=").append(replaceFailedHosts).append("\n");
    sb.append(", failedCodes=").append(failedCodes).append("\n");
    sb.append(", failedDelayTime=").append(failedDelayTime).append("\n");
    sb.append(", retryCount=").append(retryCount).append("\n");
    sb.append(", srcCode=").append(srcCode).append("\n");
    sb.append(", phoenixKey=").append(phoenixKey).append("\n");
    sb.append(", cityId='").append(cityId).append('\'').append("\n");
    sb.append('}');
    return sb.toString();
  }
}
