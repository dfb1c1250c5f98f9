// Stand-in for yoda's callback that forwards data from an outside page (CallerPackage.pageDataCallback).
package com.meituan.android.yoda.callbacks;

public interface YodaPageDataCallback {
}
