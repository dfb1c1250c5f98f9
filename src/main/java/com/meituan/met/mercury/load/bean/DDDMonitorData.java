/*
 * Collects timing and outcome data for one load: start and end times, the strategy, request
 * records and per-download-task records, plus a result code and text. Fields are public and filled
 * in by callers, and setFailReason writes the code and message together. toJson and toString give
 * a serialized form and a readable form. clone and copy produce a copy whose two lists and their
 * elements are new objects, so a snapshot can be changed or sent without touching the original.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DDDMonitorData implements Cloneable {
  public long loadStart;
  public DDLoadStrategy loadStrategy;
  public String downloadType;
  /**
   * Starts at -1, as bundleSize does, so a stored 0 stays distinct from the untouched default.
   */
  public long downloadLengthForSuccess = -1;
  public long bundleSize = -1;
  public List<RequestData> requestData;
  public long requestCost;
  public long loadEnd;
  public String source;
  public String curResumedActivityName;
  public String curUriForActivity;
  public List<DownloadTaskMonitorData> downloadTaskData;
  public long downloadTaskCost;
  public int code;

  /**
   * Sets code and stores the message in source, replacing any earlier source value.
   */
  public void setFailReason(int code, String message) {
    this.code = code;
    this.source = message;
  }

  @Keep
  public static class RequestData implements Cloneable {
    public long requestEnqueued;
    public long requestStart;
    public long requestEnd;
    public String source;

    @Override
    public String toString() {
      // Prints only the three timestamps and leaves source out.
      return "RequestData{"
          + "requestEnqueued="
          + requestEnqueued
          + ", requestStart="
          + requestStart
          + ", requestEnd="
          + requestEnd
          + '}';
    }

    @Override
    public RequestData clone() throws CloneNotSupportedException {
      return (RequestData) super.clone();
    }
  }

  /**
   * Returns whatever ConversionUtil.d produces. Any exception it throws is caught and its toString
   * is returned instead, so this method does not throw Exception subclasses.
   */
  public String toJson() {
    try {
      return ConversionUtil.d(this);
    } catch (Exception e) {
      return e.toString();
    }
  }

  @Override
  public String toString() {
    // The labels curActName and curUri differ from the field names curResumedActivityName and
    // curUriForActivity, so anyone reading the logs must search for the printed labels.
    return "DDDMonitorData{"
        + "loadStart="
        + loadStart
        + ", loadStrategy="
        + loadStrategy
        + ", downloadType='"
        + downloadType
        + '\''
        + ", downloadLengthForSuccess="
        + downloadLengthForSuccess
        + ", bundleSize="
        + bundleSize
        + ", requestData="
        + requestData
        + ", requestCost="
        + requestCost
        + ", source='"
        + source
        + '\''
        + ", curActName="
        + curResumedActivityName
        + ", curUri="
        + curUriForActivity
        + ", downloadTaskData="
        + downloadTaskData
        + ", downloadTaskCost="
        + downloadTaskCost
        + ", code="
        + code
        + ", loadEnd="
        + loadEnd
        + '}';
  }

  @Keep
  public static class DownloadTaskMonitorData implements Cloneable {
    public String taskType;
    public long downloadTaskEnqueued;
    public long downloadTaskStart;
    public long downloadFileStart;
    public long downloadFileEnd;
    public long patchStart;
    public long patchEnd;
    public long unzipStart;
    public long unzipEnd;
    public long downloadTaskEnd;
    public long finalMD5Cost;
    public long downloadMD5Cost;
    /**
     * Starts at -1, like the length fields of the outer class.
     */
    public long downloadedLength = -1;
    public long bundleSize = -1;
    public int code;
    public String message;

    @Override
    public String toString() {
      return "DownloadTaskMonitorData{"
          + "taskType="
          + taskType
          + ", downloadTaskEnqueued="
          + downloadTaskEnqueued
          + ", downloadTaskStart="
          + downloadTaskStart
          + ", downloadFileStart="
          + downloadFileStart
          + ", downloadFileEnd="
          + downloadFileEnd
          + ", patchStart="
          + patchStart
          + ", patchEnd="
          + patchEnd
          + ", unzipStart="
          + unzipStart
          + ", unzipEnd="
          + unzipEnd
          + ", downloadTaskEnd="
          + downloadTaskEnd
          + ", finalMD5Cost="
          + finalMD5Cost
          + ", downloadMD5Cost="
          + downloadMD5Cost
          + ", downloadedLength="
          + downloadedLength
          + ", bundleSize="
          + bundleSize
          + ", code="
          + code
          + ", message='"
          + message
          + '\''
          + '}';
    }

    @Override
    public DownloadTaskMonitorData clone() throws CloneNotSupportedException {
      return (DownloadTaskMonitorData) super.clone();
    }
  }

  @Override
  public DDDMonitorData clone() throws CloneNotSupportedException {
    // super.clone copies fields shallowly, so the strings and loadStrategy are shared with the
    // original; only the two lists are rebuilt below.
    final DDDMonitorData d = (DDDMonitorData) super.clone();
    if (requestData != null) {
      List<RequestData> r = new ArrayList<>(requestData.size());
      for (RequestData requestDatum : requestData) {
        // Null entries are dropped, so the copy can be shorter: a requestData of [a, null, b]
        // becomes [a', b'] with size 2.
        if (requestDatum == null) {
          continue;
        }
        r.add(requestDatum.clone());
      }
      d.requestData = r;
    }

    if (downloadTaskData != null) {
      // Rebuilds the task records the same way. A null downloadTaskData stays null in the copy,
      // because the field keeps the value that super.clone copied.
      List<DownloadTaskMonitorData> dd = new ArrayList<>(downloadTaskData.size());
      for (DownloadTaskMonitorData downloadTaskDatum : downloadTaskData) {
        if (downloadTaskDatum == null) {
          continue;
        }
        dd.add(downloadTaskDatum.clone());
      }
      d.downloadTaskData = dd;
    }
    return d;
  }

  /**
   * Returns null instead of throwing. Because this class and both nested classes implement
   * Cloneable, Object.clone does not raise CloneNotSupportedException for them.
   */
  @Nullable
  public DDDMonitorData copy() {
    try {
      return clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
