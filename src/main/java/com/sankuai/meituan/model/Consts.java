/*
 * Empty interface that declares no constants or methods.
 */
package com.sankuai.meituan.model;

public interface Consts {
}
