// Stand-in for the dynamic loader SDK's loader (loads delivered native libraries; none are delivered here).
package com.meituan.android.loader.impl;

public class DynLoaderImpl {
}
