// Stand-in for the MSS SDK's base result of a request.
package com.meituan.android.mss.model;

public class MssBaseResult {
}
