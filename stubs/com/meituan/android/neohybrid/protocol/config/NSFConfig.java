// Stands in for NeoHybrid's "nsf" plugin config (the page's first-screen request: path, params, headers, preset response).
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;

public class NSFConfig extends BasePluginConfig {
    @Bean("nsf")
    private String nsf;
    @Bean("nsf_params")
    private String nsfParams;
    @Bean("nsf_headers")
    private String nsfHeaders;
    @Bean("nsf_response")
    private String nsfResponse;

    public String getNsf() { return nsf; }
    public String getNsfParams() { return nsfParams; }
    public String getNsfHeaders() { return nsfHeaders; }
    public String getNsfResponse() { return nsfResponse; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nsf);
        dest.writeString(nsfParams);
        dest.writeString(nsfHeaders);
        dest.writeString(nsfResponse);
    }
}
