// Stand-in for MSI's API logging rule.
package com.meituan.msi.bean;

public enum LoganRule {
    ALL, ONLY_ERROR
}
