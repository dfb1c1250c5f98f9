/*
 * An empty public class: it declares no fields, constructors or methods.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

public class DpRequestConverter {
}
