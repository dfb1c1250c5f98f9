// Stand-in for the KNB container's default white list: http and https only.
package com.sankuai.meituan.android.knb.impl;

import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DefaultWhiteSetImpl implements KNBWebManager.IWhiteSet {
    @Override
    public Set<String> getHostWhiteSet() {
        return null;
    }

    @Override
    public Set<String> getPrefixWhiteSet() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getSchemeWhiteSet() {
        return new HashSet<>(Arrays.asList("http", "https"));
    }
}
