// Stand-in for MRN's router step that checks a page link's login parameter; the router only creates it.
package com.meituan.android.mrn.router;

public class URLParamCheckLoginProcessor {
}
