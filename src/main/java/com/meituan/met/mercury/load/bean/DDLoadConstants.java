/*
 * DDLoadConstants has no members, so it holds no constants.
 */
package com.meituan.met.mercury.load.bean;

public class DDLoadConstants {
}
