package com.meituan.android.mss.utils;

import com.sankuai.statictunnel.common.Header;

final class ServiceUtils$1 implements Header.Traveler {

    @Override
    public final void onHeader(String name, String value) {
        throw null;
    }

}
