/*
 * Records the outcome of one route attempt: the source page, the requested and final targets, a
 * success flag, failure reasons and a downgrade payload. It is Parcelable so it can travel as an
 * Intent extra to the started Activity and be completed there. appendError builds up the failure
 * messages, and toString makes a log line that leaves out empty string fields.
 */
package com.sankuai.meituan.router.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LogEvent implements Parcelable {

  public String originActivity;  //来源页面activityName
  public String originUri;      // 来源页面scheme
  public String targetSrcActivity;  //原始目标activityName
  public String targetSrcUri;       //原始目标scheme
  public String targetFinalActivity; //最终目标activityName
  public String targetFinalUri; //最终目标scheme
  /**
   * 0：失败
   * 1：成功
   */
  public int routeResult = 0;
  public String routeReason; //失败原因
  public int errorCode; //错误码：1 启动时发生异常；2 传入了失败原因；3 最终目标为空
  /**
   * In this code it is filled only by ReportEventManager, with the Gson JSON summary of a matched
   * route config; otherwise it stays null.
   */
  public String downgrade;

  /**
   * Needed by the Parcelable contract so Android can rebuild the event through the Parcel
   * constructor when the Intent extra holding it is read.
   */
  public static final Creator<LogEvent> CREATOR = new Creator<LogEvent>() {
    public LogEvent createFromParcel(Parcel source) {
      return new LogEvent(source);
    }

    public LogEvent[] newArray(int size) {
      return new LogEvent[size];
    }
  };

  public LogEvent() {
  }

  /**
   * Always overwrites errorCode, even when msg is empty; a non-empty msg is joined to any earlier
   * reason with ';', so reason "a" followed by appendError(1, "b") gives "a;b".
   */
  public final void appendError(int errorCode, String msg) {
    this.errorCode = errorCode;
    if (TextUtils.isEmpty(msg)) {
      return;
    }
    if (TextUtils.isEmpty(this.routeReason)) {
      this.routeReason = msg;
    } else {
      this.routeReason = this.routeReason + ";" + msg;
    }
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    // Each string field appears only when non-empty, while routeResult, errorCode and downgrade
    // are always printed, with downgrade shown as null when unset.
    if (!TextUtils.isEmpty(originActivity)) {
      builder.append("originActivity:").append(originActivity);
    }
    if (!TextUtils.isEmpty(originUri)) {
      builder.append(";\noriginUri:").append(originUri);
    }
    if (!TextUtils.isEmpty(targetSrcActivity)) {
      builder.append(";\ntargetSrcActivity:").append(targetSrcActivity);
    }
    if (!TextUtils.isEmpty(targetSrcUri)) {
      builder.append(";\ntargetSrcUri:").append(targetSrcUri);
    }
    if (!TextUtils.isEmpty(targetFinalActivity)) {
      builder.append(";\ntargetFinalActivity:").append(targetFinalActivity);
    }
    if (!TextUtils.isEmpty(targetFinalUri)) {
      builder.append(";\ntargetFinalUri:").append(targetFinalUri);
    }
    builder.append(";\nrouteResult:").append(routeResult);
    if (!TextUtils.isEmpty(routeReason)) {
      builder.append(";\nrouteReason:").append(routeReason);
    }
    builder.append(";\nerrorCode:").append(errorCode)
        .append(";\ndowngrade:").append(downgrade);
    return builder.toString();
  }

  @Override
  public final int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // Parcel values are positional, so this write order must exactly match the read order in the
    // Parcel constructor.
    dest.writeString(this.originActivity);
    dest.writeString(this.originUri);
    dest.writeString(this.targetSrcActivity);
    dest.writeString(this.targetSrcUri);
    dest.writeString(this.targetFinalActivity);
    dest.writeString(this.targetFinalUri);
    dest.writeInt(this.routeResult);
    dest.writeString(this.routeReason);
    dest.writeString(this.downgrade);
  }

  /**
   * Reads the fields in the same sequence that writeToParcel wrote them.
   */
  public LogEvent(Parcel in) {
    this.originActivity = in.readString();
    this.originUri = in.readString();
    this.targetSrcActivity = in.readString();
    this.targetSrcUri = in.readString();
    this.targetFinalActivity = in.readString();
    this.targetFinalUri = in.readString();
    this.routeResult = in.readInt();
    this.routeReason = in.readString();
    this.downgrade = in.readString();
  }
}
