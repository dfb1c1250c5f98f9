// Stand-in for MRN's page error kinds, each with the code an error view shows.
package com.meituan.android.mrn.config;

public enum MRNErrorType {
    RENDER_ERROR(3001), RUNTIME_JS_ERROR(3002), WHITE_SCREEN_ERROR(3003);

    public final int code;

    MRNErrorType(int code) {
        this.code = code;
    }
}
