/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.meituan.android.yoda.config;

public class PrivacyConfig {
}
