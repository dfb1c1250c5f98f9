package com.meituan.android.mrn.config;

/**
 * Stages at which an MRN view can fail, from instance creation to rendering, plus a default.
 */
public enum MRNViewErrorCode {

    ERROR_CODE_DEFAULT,
    ERROR_CODE_CREATE_INSTANCE_FAIL,
    ERROR_CODE_SO_LOAD_FAIL,
    ERROR_CODE_LOAD_BUNDLE_FAIL,
    ERROR_CODE_RUNTIME_JS_EXCEPTION,
    ERROR_CODE_RENDER_VIEW_EXCEPTION
}
