package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.horn.model.MRNIndexReportConfigData;

/**
 * index上报  相关配置
 */
public class MRNIndexReportConfig extends BaseMRNHornConfig<MRNIndexReportConfigData> {

  /**
   * 单例
   */
  public static final MRNIndexReportConfig instance = new MRNIndexReportConfig();

}
