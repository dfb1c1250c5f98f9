// Stand-in for the privacy SDK's plain URL filter result.
package com.meituan.android.privacy.interfaces.def.netfilter;

import com.meituan.android.privacy.interfaces.INetFilter;

public class DefFilterResult implements INetFilter.IFilterResult {
    public String url;
    public String originalUrl;
    public String filteredUrl;
    public int status;
    public int resultCode;
    public String rules;
    public boolean exactlyMatched;
    public long privacyTypes;
    public long blockedTypes;
    public long costTime;

    @Override
    public int statusCode() {
        return status;
    }

    @Override
    public String originURL() {
        return url != null ? url : originalUrl;
    }

    @Override
    public String filteredURL() {
        return filteredUrl;
    }

    @Override
    public String rules() {
        return rules;
    }

    @Override
    public boolean isExactlyMatched() {
        return exactlyMatched;
    }

    @Override
    public long supportedPrivacyTypesForURL() {
        return privacyTypes;
    }

    @Override
    public long illegalPrivacyTypes() {
        return blockedTypes;
    }
}
