package com.meituan.android.mss.utils;

import com.meituan.android.mss.MssSTSModel;

final class SignUtils$2 implements SignUtils.STSProvider {

    @Override
    public final MssSTSModel get() {
        try {
            long start_time = System.currentTimeMillis();
            MssLog.log("SignUtils", "get sts auth start");
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            MssLog.log("SignUtils", e.toString());
            // Any failure returns a model of three empty strings instead of throwing.
            return new MssSTSModel("", "", "");
        }
    }

}
