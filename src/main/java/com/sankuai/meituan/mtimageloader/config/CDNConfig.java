/*
 * Gson model for the remote host whitelist payload, a JSON object whose hosts array lists host
 * names.
 */
package com.sankuai.meituan.mtimageloader.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CDNConfig implements Serializable {
    @SerializedName("hosts")
    public List<String> hosts = new ArrayList<>();
}
