/*
 * Gson-mapped remote configuration holding H5 and MRN CDN item lists, two Android switches, and
 * per-step sample rates that InstallationTrace.report looks up by step name.
 */
package com.sankuai.meituan.bundle.service.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@Keep
public class CDNConfigEntity {

    @Expose
    public List<CDNConfigItemEntity> h5;
    @Expose
    public List<CDNConfigItemEntity> mrn;

    @Expose
    @SerializedName("android_call_factory")
    public boolean enableCallFactory;


    @Expose
    @SerializedName("enable_report_android")
    public boolean enableReport;

    @Expose
    @SerializedName("sample_rates_android")
    public Map<String, Double> sampleRates;
}
