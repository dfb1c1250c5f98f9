// Stand-in for the bundle service SDK's CDN config entry (host and weight of a download host).
package com.sankuai.meituan.bundle.service.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class CDNConfigItemEntity {
    @Expose
    public String host;
    @Expose
    public int weight;
}
