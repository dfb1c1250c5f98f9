// Stand-in for KNB's listener slot that would add analysis parameters to a page's URL; nothing calls into it.
package com.sankuai.meituan.android.knb.listener;

public interface OnAnalyzeParamsListener {
}
