/*
 * Top-level config holder whose JSON key "ASRConfig" is mapped by Gson onto an ASRHornConfig.
 */
package com.meituan.longcat.android.common.horn;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Description: 御台配置文件总实体
 */
public class LongCatHornConfig {
    @SerializedName("ASRConfig")
    public ASRHornConfig asrConfig;
}
