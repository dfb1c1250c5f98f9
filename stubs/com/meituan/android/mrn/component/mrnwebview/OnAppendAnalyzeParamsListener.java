// Stand-in for MRN web view's listener slot that would append analysis parameters to a URL; nothing calls into it.
package com.meituan.android.mrn.component.mrnwebview;

public interface OnAppendAnalyzeParamsListener {
}
