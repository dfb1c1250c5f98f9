/*
 * An empty public class with no fields, constructors or methods.
 */
package com.meituan.android.httpdns;

public class SystemNameService {
}
