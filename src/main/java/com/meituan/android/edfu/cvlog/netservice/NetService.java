/*
 * Sends image save requests through a ScanService and returns results as an RxJava Observable. A
 * NetService copies its app id, secret and debug flag from a Builder once, in the constructor. The
 * scanService field must be assigned before saveImage is called.
 */
package com.meituan.android.edfu.cvlog.netservice;

import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * SDK 对外暴露的 web 服务
 */

public class NetService {

  public static class Builder {
    public String appId;
    public String appSecret;
    public boolean debugMode;

  }

  public NetService(Builder builder) {
    this.appId = builder.appId;
    this.appSecret = builder.appSecret;
    this.debugMode = builder.debugMode;
  }

  public String baseUrl = "https://mop.example/";
  public String appId;
  public String appSecret;
  public ScanService scanService;
  public boolean debugMode;

  /**
   * Both subscription and delivery use the computation scheduler, so callers get results off their
   * own thread.
   */
  public final Observable<ImageResult> saveImage(ImageSaveRequest request) {
    return scanService.saveImage(request)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation());
  }
}
