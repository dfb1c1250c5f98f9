/*
 * Plain holder for one route-config hit: where the navigation started, the configured source and
 * target, the final resolved target and the extra parameters. toString prints each field on its
 * own line for logging.
 */
package com.sankuai.meituan.router.event;

import java.util.Map;

public class ConfigEvent {

  /* 配置类型 */
  public int dataFrom = 0; // 1：在线数据；0：本地数据
  public String originUri;
  public String originActivity;
  public String targetFinalUri; //目标uri
  public String targetFinalActivity; // 目标Activity
  public String srcUri; //原始 src Uri
  public String srcActivity;
  public String targetUri; // 目标 target Uri
  public String targetActivity;
  public Map<String, String> params;

  @Override
  public final String toString() {
    // Null fields print as the text null through string concatenation, and params prints through
    // the Map's own toString.
    String sb = "\ndataFrom:" + dataFrom +
            ";\nneedTransfer:" + 1 +
            ";\noriginUri:" + originUri +
            ";\noriginActivity:" + originActivity +
            ";\ntargetFinalUri:" + targetFinalUri +
            ";\ntargetFinalActivity:" + targetFinalActivity +
            ";\nsrcUri:" + srcUri +
            ";\nsrcActivity:" + srcActivity +
            ";\ntargetUri:" + targetUri +
            ";\ntargetActivity:" + targetActivity +
            ";\nparams:" + params;
    return sb;
  }
}
