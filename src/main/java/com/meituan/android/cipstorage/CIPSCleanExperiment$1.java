package com.meituan.android.cipstorage;

import com.google.gson.Gson;

import java.util.Map;

final class CIPSCleanExperiment$1 implements ICIPSerializer {
    @Override
    public final String serializeAsString(Object object) {
        Map<String, String> data = (Map<String, String>) object;
        return new Gson().toJson(data);
    }

    @Override
    public final Object deserializeFromString(String value) {
        // Any parse failure is printed and yields null instead of throwing, so callers must handle
        // null.
        Map<String, String> data = null;
        try {
            data = new Gson().fromJson(
                    value,
                    new CIPSCleanExperiment$1$1().getType()
            );
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    public CIPSCleanExperiment$1() {
    }
}
