/*
 * Adapts the network layer's NVFullLinkIntervalModel to DefaultNVFullLinkIntervalModel. Each
 * numbered getter returns one field of the wrapped model. First and second are request compress
 * and encrypt, third and fourth are response decompress and decrypt, fifth is the request
 * interval, sixth is the server forward interval and seventh is the response interval.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NVFullLinkIntervalModel;
import com.sankuai.meituan.retrofit2.ext.DefaultNVFullLinkIntervalModel;

class NVFullLinkIntervalModelImpl extends DefaultNVFullLinkIntervalModel {

  /**
   * Read on every getter call, so assigning a new model changes all later results.
   */
  public NVFullLinkIntervalModel model;

  public NVFullLinkIntervalModelImpl(@NonNull NVFullLinkIntervalModel model) {
    this.model = model;
  }

  @Override
  public double getFirstInterval() {
    return model.requestCompressInterval;
  }

  @Override
  public double getSecondInterval() {
    return model.requestEncryptInterval;
  }

  @Override
  public double getThirdInterval() {
    return model.responseDecompressInterval;
  }

  @Override
  public double getFourthInterval() {
    return model.responseDecryptInterval;
  }

  @Override
  public double getFifthInterval() {
    return model.requestInterval;
  }

  @Override
  public double getSixthInterval() {
    return model.sharkServerForwardInterval;
  }

  @Override
  public double getSeventhInterval() {
    return model.responseInterval;
  }
}
