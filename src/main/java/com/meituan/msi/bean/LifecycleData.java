/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.meituan.msi.bean;

public class LifecycleData {
}
